/*
 * Runs a three-card scratch game. The play button needs at least 2 coins, deals the cards at once
 * and charges 2 coins when the coin animation ends. Two cards get distinct random numbers below
 * 10000 and one gets "0", shown as a losing message, in shuffled order. The first card the player
 * starts scratching becomes the pick; the others are covered and emptied, and completing the
 * reveal opens ScratchWon with the pick's text. A static handler lets other code restart the
 * screen by message.
 */
package com.selnozo.truco;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import utils.Appdata;
import utils.Preference;
import utils.ScratchTextView;

public class ScratchCard extends BaseAd implements ScratchTextView.IRevealListener, View.OnClickListener
{
	/**
	 * Used only to show the out-of-coins alert.
	 */
	private Appdata appData = Appdata.getInstance();
	ImageView closeIcon;
	TextView messageView, coinsView, payCoinView;
	/**
	 * cardCount sizes both card arrays and every loop over the cards; winnerIndex is set by
	 * onReveal.
	 */
	int cardCount = 3, winnerIndex;
	ImageView[] coverCards = new ImageView[cardCount];
	ScratchTextView[] scratchCards = new ScratchTextView[cardCount];
	/**
	 * Text of the picked card, either a number string or the losing message, forwarded to
	 * ScratchWon.
	 */
	String winningAmount = "";
	Button playButton;
	/**
	 * payAllowed gates the coin deduction at animation end. cardRevealed lets only the first
	 * reveal choose a card. cardsReady stays false until shuffleCards deals, so scratching before
	 * play changes nothing.
	 */
	boolean payAllowed = true, resultPending=false,cardRevealed = false,revealStarted = false, cardsReady = false;
	/**
	 * Static; assigned by createHandler in onCreate and nulled in finish.
	 */
	public static Handler handler;
	boolean isLocked=false;

	/**
	 * Resolves ids by name, scratchcard1..3 and covercard1..3, so the layout must define all six
	 * or setRevealListener throws on a null view.
	 */
	private void bindScratchCards()
	{
		for (int cardIndex = 0; cardIndex < cardCount; cardIndex++)
		{
			int j = cardIndex + 1;
			scratchCards[cardIndex] = findViewById(getResources().getIdentifier("scratchcard" + j, "id", getPackageName()));
			coverCards[cardIndex] = findViewById(getResources().getIdentifier("covercard" + j, "id", getPackageName()));
			scratchCards[cardIndex].setRevealListener(this);
		}
	}

	private boolean handleReloadMessage(Message msg)
	{
		// arg1 1001 asks this screen to restart itself
		if (msg.arg1 == 1001) restartActivity();
		return false;
	}
	/**
	 * Draws until it has cardCount - 1 distinct values, compared as strings. For example draws 42,
	 * 42, 7 give ["42","7"]; adding "0" and shuffling might yield ["7","0","42"]. Each card shows
	 * its value, with "0" replaced by the losing text. Covers are hidden and the play button
	 * becomes invisible.
	 */
	private void shuffleCards()
	{
		Random random = new Random();
		ArrayList<String> rand = new ArrayList<>();
		boolean loop = true;
		while (loop)
		{
			int i = random.nextInt(10000);
			if (!rand.contains(String.valueOf(i))) rand.add(String.valueOf(i));
			if (rand.size() == cardCount - 1)
			{
				loop = false;
			}
		}
		cardsReady = true;
		rand.add("0");
		Collections.shuffle(rand);
		for (int i = 0; i < cardCount; i++)
		{
			coverCards[i].setVisibility(View.GONE);
			scratchCards[i].setVisibility(View.VISIBLE);
			String text = rand.get(i);
			if(rand.get(i).equals("0")) text = "Better\nLuck\nNext\nTime";
			scratchCards[i].setText(text);
			scratchCards[i].setBackgroundResource(R.color.colorPrimary);
		}
		messageView.setText(R.string.start_game_msg);
		messageView.setVisibility(View.VISIBLE);
		playButton.setVisibility(View.INVISIBLE);


	}

	/**
	 * Only the first call after dealing acts, whatever the reveal fraction. That card's text
	 * becomes winningAmount, and every other card is covered, hidden and emptied so it cannot be
	 * revealed as well.
	 */
	@Override
	public void onReveal(ScratchTextView tv, float completelyRevealed)
	{
		if(!cardRevealed)
		{
			if(cardsReady)
			{
				cardRevealed =true;
				revealStarted = true;
				for (int cardIndex = 0; cardIndex < cardCount; cardIndex++)
				{
					if (tv == scratchCards[cardIndex])
					{
						winnerIndex = cardIndex;
						winningAmount = (String) tv.getText();
					}
					else
					{
						coverCards[cardIndex].setVisibility(View.VISIBLE);
						scratchCards[cardIndex].setVisibility(View.INVISIBLE);
						scratchCards[cardIndex].setText("");
					}
				}
			}
		}
	}

	/**
	 * Opens the result screen whenever dealt cards exist, including when the pick is the losing
	 * message.
	 */
	@Override
	public void onRevealComplete(ScratchTextView scratchTextView)
	{
		if(cardsReady)
		{
			Intent scratchWon = new Intent(ScratchCard.this, ScratchWon.class);
			scratchWon.putExtra("getscratchcoins", winningAmount);
			startActivity(scratchWon);
		}
	}

	/**
	 * Slides the pay-coin view 200 px down over 1000 ms, then hides it and resets its position for
	 * the next round. The deduction happens only at animation end and only while payAllowed is
	 * true.
	 */
	public void cutamountamin(final View v)
	{
		v.setVisibility(View.VISIBLE);
		ObjectAnimator moveX = ObjectAnimator.ofFloat(v, "translationY", 200);
		moveX.setDuration(1000);
		moveX.start();
		moveX.addListener(new Animator.AnimatorListener()
		{
			@Override
			public void onAnimationStart(Animator animation)
			{

			}

			@Override
			public void onAnimationEnd(Animator animation)
			{
				v.setVisibility(View.INVISIBLE);
				v.setTranslationY(0);

				if (payAllowed)
				{
					Log.e("1", "pay");
					playButton.setClickable(false);
					playButton.setVisibility(View.INVISIBLE);
					deductCoin();
					resultPending = false;
				}
			}

			@Override
			public void onAnimationCancel(Animator animation)
			{

			}

			@Override
			public void onAnimationRepeat(Animator animation)
			{

			}
		});
	}

	@Override
	public void finish()
	{
		super.finish();
		if(handler != null) handler = null;
	}

	/**
	 * Fixed price of 2 coins, e.g. 10 becomes 8; onClick only gets here with more than 1 coin, so
	 * the balance cannot go below 0 through this path.
	 */
	void deductCoin()
	{
		long currentcoin = Preference.getCoins() - 2;
		Preference.setCoins(currentcoin);
		coinsView.setText(String.format("%s", Preference.getCoins()));
	}

	/**
	 * Relaunches with the same intent, with transitions set to 0 and NO_ANIMATION so the restart
	 * shows no animation.
	 */
	public void restartActivity()
	{
		Intent intent = getIntent();
		overridePendingTransition(0, 0);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		finish();
		overridePendingTransition(0, 0);
		startActivity(intent);
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		finish();
	}

	@Override
	public void onClick(View view)
	{
		if (view == closeIcon)
		{
			finish();
		}
      else if(view == playButton)
      {
         playButton.setVisibility(View.INVISIBLE);
         // At least 2 coins are required. The cards are dealt before the payment animation starts.
         if(Preference.getCoins()> 1)
         {
            shuffleCards();
            Log.e("setOnClickListener", "btnpay");
            payAllowed = true;
            playButton.setClickable(false);
            cutamountamin(payCoinView);
         }
         else
         {
            appData.showAlert(ScratchCard.this,
                    getApplicationContext().getResources().getString(R.string.OutofDiamonds),
                    getApplicationContext().getResources().getString(R.string.out_of_diamonds_msg),
                    getApplicationContext().getResources().getString(R.string.ok), "", false, false,
                    false, false);
         }

      }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scratchcard);
		coinsView = (TextView) findViewById(R.id.scratchcoinstore);
		messageView = (TextView) findViewById(R.id.message);
		closeIcon = (ImageView) findViewById(R.id.close);
		playButton = (Button) findViewById(R.id.scratchcardbtn);
		coinsView.setText(String.format("%s", Preference.getCoins()));
		closeIcon.setOnClickListener(this);
		playButton.setOnClickListener(this);
		payCoinView =  findViewById(R.id.paycoin);
		bindScratchCards();
		createHandler();
	}

   /**
    * Created in onCreate, so it uses that thread's looper. Returning false from the callback still
    * lets Handler.handleMessage run.
    */
   private void createHandler()
   {
      handler = new Handler(msg -> handleReloadMessage(msg));
   }
}
