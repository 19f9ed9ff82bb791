/*
 * A question row holds a show title, its still image file and a visibility flag. translate
 * rewrites the title in place, one character at a time, through TranslateUtils.
 */
package net.cybelia.guess.tv.bmob;

import android.content.Context;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

import net.cybelia.guess.tv.util.TranslateUtils;

/**
 * 题目：电视剧名、剧照、是否上线
 */
public class Question extends BmobObject {
    private String name;
    private BmobFile stills;
    private Boolean visibility;

    public String getName() {
        return name;
    }

    public BmobFile getStills() {
        return stills;
    }

    /**
     * 按地区把剧名转成繁体
     */
    public void translate(Context context) {
        // Requires a non-null name. The old name is overwritten, so the untranslated text is gone
        // afterwards.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            builder.append(TranslateUtils.translate(context, name.charAt(i)));
        }
        name = builder.toString();
    }
}
