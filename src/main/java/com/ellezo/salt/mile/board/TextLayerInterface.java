/*
 * The contract TextLayer adds to LayerInterface: reading and setting text and its style, rotation,
 * handle visibility, listener registration and a full info snapshot. Align lists the three
 * horizontal alignments that TextLayer maps to view gravity.
 */
package com.ellezo.salt.mile.board;

public interface TextLayerInterface extends LayerInterface{

	int getTextColor();
	void removeListener(TextLayer.TextLayerListener changeListener);

	void resetBounds();

	void setRotation(float rotation);

	boolean areHandlesVisible();

	float getRotation();

	String getText();

	String getFont();

	float getLineSpacing();

	void setAlignment(Align align);

	void addListener(TextLayer.TextLayerListener changeListener);

	void setTextColor(int color);

	void setLineSpacing(float spacing);

	void setFont(String fileName);

	TextLayer.TextLayerInfo getTextInfo();

	Align getAlignment();

	void setText(String text);

	enum Align{
		Left,Center,Right
	}
}
