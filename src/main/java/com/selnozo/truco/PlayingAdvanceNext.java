/*
 * Runnable that calls advanceTurn(index + 1) on its Playing instance, e.g. index 2 passes 3.
 */
package com.selnozo.truco;

class PlayingAdvanceNext implements Runnable 
{
    final Playing outer;
    final int index;

    PlayingAdvanceNext(Playing playing, int i)
    {
        outer = playing;
        index = i;
    }

    @Override
    public void run()
    {
        outer.advanceTurn(index + 1);
    }
}
