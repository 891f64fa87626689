/*
 * Stand-in for the drag-to-dismiss badge library (com.dk.view.drop), which no registry serves. The
 * app only sets it up (the screen it works over, how far a badge may be dragged, how long its burst
 * lasts) and binds no badge, so this keeps those settings.
 */
package com.dk.view.drop;

import android.app.Activity;

public class CoverManager {

    private static final CoverManager INSTANCE = new CoverManager();

    private Activity activity;
    private int maxDragDistance;
    private int explosionTime;

    public static CoverManager getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    public void setMaxDragDistance(int maxDragDistance) {
        this.maxDragDistance = maxDragDistance;
    }

    public void setExplosionTime(int explosionTime) {
        this.explosionTime = explosionTime;
    }
}
