/*
 * Runnable that calls hideRoundViews on the Playing instance it was constructed with.
 */
package com.selnozo.truco;

class PlayingHideViews implements Runnable 
{
    final Playing outer;

    PlayingHideViews(Playing playing)
    {
        outer = playing;
    }

    @Override
    public void run()
    {
        outer.hideRoundViews();
    }
}
