/*
 * Content for one share. The title becomes the subject, text is sent when there is no image, and
 * content is sent alongside an image. A null image path selects the text-only branch in
 * BaseActivity.share.
 */
package net.cybelia.guess.tv.data;

public class ShareData {
    private int mType;
    private String mTitle;
    private String mText;
    private String mContent;
    private String mImagePath;

    public ShareData(int type, String title, String text, String content, String imagePath) {
        mType = type;
        mTitle = title;
        mText = text;
        mContent = content;
        mImagePath = imagePath;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getText() {
        return mText;
    }

    public String getContent() {
        return mContent;
    }

    public String getImagePath() {
        return mImagePath;
    }
}
