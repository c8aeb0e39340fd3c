/*
 * Switches the MultiStateView straight to a given state and refreshes it, leaving stateMap and
 * pendingQueue untouched, unlike MultiStateQueuedRunnable.
 */
package com.lanreren.weitongnian.view;

class MultiStateSwitchRunnable implements Runnable {
    
    final MultiStateView view;
    final int state;
    
    MultiStateSwitchRunnable(MultiStateView multiStateView, int state) {
        view = multiStateView;
        this.state = state;
    }
    
    @Override
    public void run() {
        view.currentState = state;
        view.updateDisplay(false);
    }
}
