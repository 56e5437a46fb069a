/*
 * Runnable that, when run, calls advanceTurn(1) on the Playing instance it was given.
 */
package com.selnozo.truco;

class PlayingAdvanceFirst implements Runnable 
{
    final Playing outer;

    PlayingAdvanceFirst(Playing playing)
    {
        outer = playing;
    }

    @Override
    public void run()
    {
        outer.advanceTurn(1);
    }
}
