/*
 * Shows content in a TextView: AS_OBJECT sets the text of contentObject, and every other mode sets
 * the cache file's contents as the text.
 */
package com.ralrorio.baseproject.app.content;

import android.widget.TextView;

public class ContentText extends Content {
    public ContentText(String key, String source, TextView textView) {
        super(key, source, textView);
    }

    public ContentText(String key, String source, boolean cache, TextView textView) {
        super(key, source, cache, textView);
    }

    @Override
    public boolean putContentInView(int as) {
        // Cancelled content returns false and paused content returns true, in both cases without
        // touching the view.
        if (this.status == EXPIRED) {
            return false;
        }else if (this.status == PAUSED) {
            return true;
        }

        try {
            if (as == AS_OBJECT) {
                ((TextView) this.view).setText(this.contentObject.toString());
            }else {
                ((TextView) this.view).setText(CacheManager.getAsString(this.getFileName(null)));
            }
            // READY is set only after the text has been applied; a failure leaves the previous
            // status.
            this.status = READY;
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Always the cache name, whatever extension is passed.
     */
    @Override
    public String getFileName(String extension) {
        return this.cachedFileName;
    }
}
