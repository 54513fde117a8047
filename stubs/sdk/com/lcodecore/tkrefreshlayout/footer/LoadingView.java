// Stand-in for tkrefreshlayout's LoadingView footer (com.lcodecore.tkrefreshlayout), written from
// this app's calls: the app only constructs it. A plain spinner.
package com.lcodecore.tkrefreshlayout.footer;

import android.content.Context;
import android.widget.ProgressBar;

public class LoadingView extends ProgressBar {

    public LoadingView(Context context) {
        super(context);
    }
}
