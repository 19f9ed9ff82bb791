package net.cybelia.guess.tv.util;

import android.os.AsyncTask;

/**
 * 没有进度的 AsyncTask
 */
public abstract class AbstractAsyncTask<Params, Result> extends AsyncTask<Params, Void, Result> {
}
