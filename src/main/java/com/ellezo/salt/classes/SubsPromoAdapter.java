/*
 * Supplies a RecyclerView with an effectively endless run of promo benefit cards that cycle
 * through four fixed text and illustration pairs. The constructor fills two parallel resource-id
 * arrays. onCreateViewHolder inflates the item layout, and the holder binds its views through
 * ButterKnife. onBindViewHolder maps each adapter position onto both arrays with a modulo, so
 * position n shows the same pair as position n mod 4.
 */
package com.ellezo.salt.classes;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ellezo.salt.R;
import com.ellezo.salt.compat.DrawableCompat;

public class SubsPromoAdapter extends RecyclerView.Adapter<SubsPromoAdapter.SubsPromoViewHolder> {

    private int[] benefitTextIds;
    private int[] iconIds;

    public SubsPromoAdapter() {
        initBenefits();
    }

    /**
     * Maps a position onto the range 0 to 3; for example, position 9 gives 9 % 4 = 1, which
     * selects the second text and icon.
     */
    private int wrapIndex(int position) {
        return position % getBenefitCount();
    }

    /**
     * Must match the length of both arrays built in initBenefits, or wrapIndex can produce an
     * out-of-range index or never reach some entries.
     */
    private int getBenefitCount() {
        return 4;
    }

    private void initBenefits() {
        benefitTextIds = new int[] {
                R.string.subs_promo_benefit_line_01,
                R.string.subs_promo_benefit_line_02,
                R.string.subs_promo_benefit_line_03,
                R.string.subs_promo_benefit_line_04
        };

        iconIds = new int[] {
                R.drawable.ic_subs_promo_illustration_add_logo,
                R.drawable.ic_subs_promo_illustration_add_text,
                R.drawable.ic_subs_promo_illustration_crop,
                R.drawable.ic_subs_promo_illustration_protection
        };
    }

    @Override
    public void onBindViewHolder(SubsPromoViewHolder holder, int position) {
        holder.bindBenefit(
                benefitTextIds[wrapIndex(position)],
                iconIds[wrapIndex(position)]
        );
    }

    @Override
    public SubsPromoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false keeps the inflated view detached, because RecyclerView attaches item views
        // itself.
        View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subs_promo_benefit,
                        parent,
                        false);

        return new SubsPromoViewHolder(view);
    }

    // Effectively endless list; items repeat through wrapIndex
    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }

    class SubsPromoViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_subs_promo_benefit_title)
        TextView title;

        @BindView(R.id.item_subs_promo_benefit_image)
        ImageView background;

        SubsPromoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bindBenefit(int textId, int backgroundId) {
            title.setText(title.getContext().getResources().getString(textId));
            background.setImageDrawable(DrawableCompat.getDrawable2(background.getContext(),
                    backgroundId));
        }
    }
}
