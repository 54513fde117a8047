// Stand-in for tkrefreshlayout's EndView footer (com.lcodecore.tkrefreshlayout), written from this
// app's calls: the app only constructs it. A centred "no more" line.
package com.lcodecore.tkrefreshlayout.footer;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class EndView extends TextView {

    public EndView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText("没有更多了");
    }
}
