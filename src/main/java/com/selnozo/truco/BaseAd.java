package com.selnozo.truco;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The activity every screen of the game extends.
 */
public class BaseAd extends AppCompatActivity {
}
