/*
 * Screen where the user types a number of diamonds and sees the chip cost update live at 5000
 * chips each. Convert then takes that cost from the stored chip balance and adds the resulting
 * count to the stored coin balance. onCreate inflates the layout and runs initViews before it
 * attaches the text watcher, since the watcher and the click handlers use the view fields. One
 * dialog builder, also made in onCreate, serves every message. Back does nothing, so the close
 * icon is the way to leave.
 */
package com.selnozo.truco;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import utils.Preference;

public class ConvertChipsToDiamond extends BaseAd {
    TextView enterDiamondText,chipsLabel,chipsText;
    EditText diamondInput;
    Button convertButton;
    ImageView closeButton;
    /**
     * Created once in onCreate and reused, so each showDialog call overwrites the previous title,
     * message and button.
     */
    AlertDialog.Builder dialogBuilder;

    /**
     * Initiate views
     */
    private void initViews() {
        enterDiamondText=(TextView)findViewById(R.id.enterDiamond);
        chipsLabel=(TextView)findViewById(R.id.txtChips);
        chipsText=(TextView)findViewById(R.id.Chips);
        closeButton=(ImageView)findViewById(R.id.close);
        convertButton=(Button)findViewById(R.id.Convert);
        diamondInput=(EditText) findViewById(R.id.edtDiamond);
        closeButton.setOnClickListener(v -> onCloseClicked(v));
        convertButton.setOnClickListener(v -> onConvertClicked(v));

    }
    /**
     * Convert chips to diamonds (5000 chips per diamond)
     */
    private void onConvertClicked(View v) {
        // Reads the cost from the chips label that the watcher keeps up to date, not from the
        // diamond input. For 3 diamonds the label reads 15000.
        long chips = Long.parseLong(chipsText.getText().toString().trim());
        if (chips <= Preference.getChips()) {
            Preference.setChips(Preference.getChips()-chips);
            // Integer division turns chips back into coins, so 15000 chips give 3 coins.
            long coins = chips / 5000;
            Preference.setCoins(Preference.getCoins()+coins);
            showDialog("Success", "Successfully Converted " + coins + " Diamond.") ;
            // Clearing the input also fires the watcher, which sets the label to 0 as well.
            diamondInput.setText("");
            chipsText.setText("0");
        } else {
            showDialog("Alert", "You don't have enough chips..!") ;
        }
    }
    private void showDialog(String title, String message) {
        dialogBuilder.setMessage(message).setTitle(title) ;
        // The only button just dismisses the dialog. setCancelable(false) keeps Back and outside
        // taps from closing it, so the user must press OK.
        dialogBuilder.setMessage(message).setCancelable(false).setPositiveButton("OK", (dialog, which) ->
                onDialogOk(dialog, which)) ;
        AlertDialog alert = dialogBuilder.create();
        alert.setTitle(title);
        alert.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convert_chips_to_diamond);
        initViews();
        dialogBuilder = new AlertDialog.Builder(this) ;
        diamondInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field is treated as zero cost rather than as a parse failure.
                if(s.length() != 0) {
                    // Example: typing 3 gives 15000 chips. A count whose cost does not fit a long
                    // is priced at Long.MAX_VALUE, which no balance covers.
                    try {
                        long diamond = Long.parseLong("" + s) ;
                        chipsText.setText("" + Math.multiplyExact(diamond, 5000L));
                    } catch (NumberFormatException | ArithmeticException e) {
                        chipsText.setText("" + Long.MAX_VALUE);
                    }
                } else {
                    chipsText.setText("0");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onBackPressed(){

    }
    private void onCloseClicked(View v) {
        finish();
    }

    private static void onDialogOk(DialogInterface dialog, int witch) {
        dialog.dismiss();
    }
}
