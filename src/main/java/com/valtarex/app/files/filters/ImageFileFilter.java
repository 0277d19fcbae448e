package com.valtarex.app.files.filters;

import com.valtarex.app.common.filter.BackupFileFilter;

/**
 * Shows the folders and the image files, as {@link BackupFileFilter} does.
 */
public class ImageFileFilter extends BackupFileFilter
{
    public ImageFileFilter(String suffix)
    {
        super(suffix);
    }
}
