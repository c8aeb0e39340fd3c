/*
 * Records a value for a state key and queues that key on the MultiStateView. The key becomes
 * current and the display refreshes only when the queue was empty before this run; otherwise it
 * waits behind earlier keys.
 */
package com.lanreren.weitongnian.view;

class MultiStateQueuedRunnable implements Runnable {
    
    final MultiStateView view;
    final int key;
    final int value;
    
    MultiStateQueuedRunnable(MultiStateView multiStateView, int key, int value) {
        view = multiStateView;
        this.key = key;
        this.value = value;
    }
    
    @Override
    public void run() {
        view.stateMap.put(key, value);
        view.pendingQueue.add(key);
        if (view.pendingQueue.size() == 1) {
            view.currentState = key;
            view.updateDisplay(false);
        }
    }
}
