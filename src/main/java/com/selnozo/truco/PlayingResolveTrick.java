/*
 * Runnable that calls resolveTrick on the Playing instance passed to its constructor.
 */
package com.selnozo.truco;

class PlayingResolveTrick implements Runnable 
{
    final Playing outer;

    PlayingResolveTrick(Playing playing)
    {
        outer = playing;
    }

    @Override
    public void run()
    {
        outer.resolveTrick();
    }
}
