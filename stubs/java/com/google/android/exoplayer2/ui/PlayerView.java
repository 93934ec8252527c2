package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import x9.s0_2;

/**
 * Stand-in for ExoPlayer's PlayerView: a plain FrameLayout (nothing is drawn here) that holds the
 * player it is given, the resize mode and whether the controller is used. Layouts inflate it.
 */
public class PlayerView extends FrameLayout {
    private s0_2 player;
    private int resizeMode;
    private boolean useController = true;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(s0_2 player) {
        this.player = player;
    }

    public s0_2 getPlayer() {
        return player;
    }

    /** 0 fit, 1 fixed width, 2 fixed height, 3 fill, 4 zoom */
    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
    }

    public void setUseController(boolean useController) {
        this.useController = useController;
    }
}
