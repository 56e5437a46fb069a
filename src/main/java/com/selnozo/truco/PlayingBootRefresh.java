/*
 * Runnable that writes the formatted boot amount and its doubled value into two Playing text
 * views, then calls dealRound with the stored index.
 */
package com.selnozo.truco;

class PlayingBootRefresh implements Runnable 
{
    final Playing outer;
    final int index;

    @Override
    public void run()
    {
        outer.bootAmountText.setText(outer.bootSettings.formatNumber(outer.bootAmount));
        outer.envidoScoreB.setText(outer.bootSettings.formatNumber(outer.bootAmountDoubled));
        outer.dealRound(index);
    }

    PlayingBootRefresh(Playing playing, int i)
    {
        outer = playing;
        index = i;
    }
}
