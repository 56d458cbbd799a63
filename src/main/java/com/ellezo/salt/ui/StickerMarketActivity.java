package com.ellezo.salt.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ellezo.salt.mile.model.MarketStickerPacksModel;

/**
 * The sticker market: the list of packs, and a pack's details on top of it. The "packid" extra
 * opens that pack once the list has loaded.
 */
public class StickerMarketActivity extends AppCompatActivity
        implements MarketStickerPacksFragment.OnStickerPackClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, MarketStickerPacksFragment.newInstance(getIntent().getExtras()))
                    .commit();
        }
    }

    @Override
    public void onPackClick(MarketStickerPacksModel pack) {
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MarketStickerPackDetailsFragment.newInstance(pack))
                .addToBackStack(null)
                .commit();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
