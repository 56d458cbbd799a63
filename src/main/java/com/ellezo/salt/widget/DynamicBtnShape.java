/*
 * Maps each of the three button shapes to a lowercase name and looks a shape up from a name,
 * ignoring case and returning null when no name matches.
 */
package com.ellezo.salt.widget;

public enum DynamicBtnShape
{
    Circular("circular"),
    Rounded("rounded"),
    Rectangle("rectangle");

    private String name;



    /**
     * For example, "ROUNDED" gives Rounded, while "oval" or null gives null, because
     * equalsIgnoreCase is false for a null argument.
     */
    public static DynamicBtnShape getShapeByName(String name)
    {
        if(Circular.name.equalsIgnoreCase(name))
        {
            return Circular;
        }
        else if(Rounded.name.equalsIgnoreCase(name))
        {
            return Rounded;
        }
        else if(Rectangle.name.equalsIgnoreCase(name))
        {
            return Rectangle;
        }

        return null;
    }


    DynamicBtnShape(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }
}
