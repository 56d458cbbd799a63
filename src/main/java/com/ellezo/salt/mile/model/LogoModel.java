/*
 * Logo image model that pairs the inherited image URI with two ids, a preview URI and a list of
 * saved positions, one per ratio. The copy constructor duplicates each position through
 * LogoPositionModel's copy constructor, so edits to a copy's positions don't reach the original,
 * and findPosition searches that same list.
 */
package com.ellezo.salt.mile.model;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LogoModel extends SingleImageModel
{
    private Long secondaryId;
    private Long primaryId;
    /**
     * Raw list in which every element must be a LogoPositionModel, since both the copy constructor
     * and findPosition cast each element.
     */
    private List positions;

    private Uri previewUri;

    /**
     * The long parameters are boxed into the Long fields, so for objects built by these two
     * constructors the id getters never return null.
     */
    public LogoModel(long primaryId, long secondaryId, Uri uri, Uri previewUri)
    {
        super(Type.Logo);

        this.primaryId = primaryId;
        this.secondaryId = secondaryId;
        this.imageUri = uri;
        this.previewUri = previewUri;
        this.positions = new ArrayList();
    }

    public LogoModel(LogoModel logoModel)
    {
        super(Type.Logo);
        this.primaryId = logoModel.getPrimaryId();
        this.secondaryId = logoModel.getSecondaryId();
        this.imageUri = logoModel.getImageUri();
        this.previewUri = logoModel.getPreviewUri();
        this.positions = new ArrayList<>(logoModel.getPositions().size());
        Iterator it = logoModel.getPositions().iterator();
        while (it.hasNext()) {
            this.positions.add(new LogoPositionModel((LogoPositionModel) it.next()));
        }
    }

    public Long getSecondaryId()
    {
        return secondaryId;
    }

    public Long getPrimaryId()
    {
        return primaryId;
    }

    /**
     * Returns the live list rather than a copy, so adding to it changes this model.
     */
    public List getPositions()
    {
        return positions;
    }

    /**
     * Returns the first position saved for the given ratio ordinal, or null when none is. Every
     * element of positions must be a LogoPositionModel.
     */
    public LogoPositionModel findPosition(int ratio)
    {
        for (LogoPositionModel lpm : (List<LogoPositionModel>) positions)
        {
            if (lpm.getRatio() == ratio) return lpm;
        }

        return null;
    }

    public Uri getPreviewUri()
    {
        return previewUri;
    }

}
