/*
 * Shows the confirmation after a card is created. It displays a message with the work email taken
 * from the activity-scoped PageFlowViewModel. Buttons open the primary store, the card URL in a
 * browser, or a tutorial video, each only while the host activity is still alive. A horizontal
 * strip of template images scrolls slowly on its own. TemplateAdapter reports Integer.MAX_VALUE
 * items and maps each position onto nine drawables by modulo, so the strip seems endless.
 */
package com.ellezo.salt.pageflow;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellezo.salt.R;
import com.ellezo.salt.compat.DrawableCompat;
import com.ellezo.salt.databinding.FragmentPageFlowCardCreatedBinding;
import com.ellezo.salt.databinding.ItemCardCreatedTemplateBinding;
import com.ellezo.salt.utils.Definitions;
import com.ellezo.salt.utils.Utils;
import com.ellezo.salt.widget.BigActionButton;

public class PageFlowCardCreatedFragment extends Fragment {

    private FragmentPageFlowCardCreatedBinding binding;

    private PageFlowInterface listener;

    private PageFlowViewModel viewModel;

    private TextView messageView;

    private BigActionButton downloadButton;

    private BigActionButton browserButton;

    private BigActionButton tutorialButton;

    private RecyclerView templateList;

    private void bindViews() {
        messageView = binding.cardCreatedMsg;
        downloadButton = binding.downloadInpersonBtn;
        browserButton = binding.seeInBrowserBtn;
        tutorialButton = binding.seeVideoTutorialBtn;
        templateList = binding.cardCreatedRecyclerView;
    }

    private void setupViews() {
        downloadButton.setTitle(R.string.page_flow_card_created_download_inperson);
        // Each BigActionButton takes a no-argument listener, so the click handlers below are
        // passed as method references.
        downloadButton.setListener(this::onDownloadClick);

        browserButton.applyWatermarkStyle();
        browserButton.setTitle(R.string.page_flow_card_created_see_in_browser);
        browserButton.setListener(this::onBrowserClick);

        tutorialButton.applyWatermarkStyle();
        tutorialButton.setIcon(R.drawable.ic_play_button);
        tutorialButton.setTitle(R.string.page_flow_card_created_video_tutorial);
        tutorialButton.setListener(this::onTutorialClick);

        // The work email fills the string's format argument; the view model must already hold info
        // from the flow.
        messageView.setText(getString(R.string.page_flow_card_created_msg, viewModel.getInfo().getValue().getWorkEmail()));

        setupTemplateList();
    }

    private void onDownloadClick() {
        // The launch is skipped if the host activity is no longer usable.
        if (!Utils.isActivityGone(getActivity())) {
            Utils.openPrimaryStore(getActivity());
        }
    }

    private void onBrowserClick() {
        if (!Utils.isActivityGone(getActivity())) {
            final Intent i = new Intent(Intent.ACTION_VIEW);
            // The card URL is the one the activity stored with updateCardUrl after creation
            // succeeded.
            i.setData(Uri.parse(viewModel.getInfo().getValue().getCardUrl()));
            Utils.tryStartActivity(getActivity(), i);
        }
    }

    private void onTutorialClick() {
        if (!Utils.isActivityGone(getActivity())) {
            final Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(Definitions.youtubeUrl));
            Utils.tryStartActivity(getActivity(), i);
        }
    }

    public static PageFlowCardCreatedFragment newInstance() {
        return new PageFlowCardCreatedFragment();
    }

    private void setupTemplateList() {
        templateList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        templateList.setHasFixedSize(true);
        final TemplateAdapter adapter = new TemplateAdapter();
        templateList.setAdapter(adapter);
        // Scrolls 100000 px over 1,600,000 ms at constant speed: 100000 / 1600000 = 0.0625 px per
        // ms, about 62.5 px per second, for roughly 27 minutes.
        templateList.smoothScrollBy(100000,0, new LinearInterpolator(), 1600000);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host must implement PageFlowInterface. Otherwise attaching fails with a
            // ClassCastException naming the activity.
            listener = (PageFlowInterface) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement PageFlowInterface");
        }
    }

    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        binding = FragmentPageFlowCardCreatedBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Drops the binding so the destroyed view hierarchy is not held; binding must not be used
        // after this point.
        binding = null;
        super.onDestroyView();
    }

    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();
        // Scoped to the activity, so it is the same instance the flow fragments filled in.
        viewModel = new ViewModelProvider(getActivity()).get(PageFlowViewModel.class);
        setupViews();
    }

    public class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.TemplateViewHolder> {

        /**
         * Filled in the constructor; its length must be at least getTemplateCount or binding goes
         * out of bounds.
         */
        private int[] templateIds;

        public TemplateAdapter() {
            loadTemplates();
        }

        class TemplateViewHolder extends RecyclerView.ViewHolder {
            private ItemCardCreatedTemplateBinding binding;

            TemplateViewHolder(ItemCardCreatedTemplateBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }

            void bindTemplate(int templateId) {
                binding.itemCardCreatedTemplateImage.setImageDrawable(DrawableCompat.getDrawable2(getContext(), templateId));
            }
        }

        private int getTemplateIndex(int position) {
            // Wraps positions onto the nine templates; for example, position 20 gives 20 % 9 = 2,
            // which is template_3.
            return position % getTemplateCount();
        }

        private int getTemplateCount() {
            // Hard-coded to the nine entries in templateIds; the two must change together.
            return 9;
        }

        private void loadTemplates() {
            templateIds = new int[] {
                    R.drawable.template_1,
                    R.drawable.template_2,
                    R.drawable.template_3,
                    R.drawable.template_4,
                    R.drawable.template_5,
                    R.drawable.template_6,
                    R.drawable.template_7,
                    R.drawable.template_8,
                    R.drawable.template_9,
            };
        }

        @Override
        public void onBindViewHolder(TemplateViewHolder holder, int position) {
            holder.bindTemplate(templateIds[getTemplateIndex(position)]);
        }

        @NonNull
        @Override
        public TemplateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ItemCardCreatedTemplateBinding binding = ItemCardCreatedTemplateBinding.inflate(
                    LayoutInflater.from(getContext()), parent, false);

            return new TemplateViewHolder(binding);
        }

        @Override
        public int getItemCount() {
            // Practically unbounded, so with the modulo above the strip never reaches an end while
            // scrolling.
            return Integer.MAX_VALUE;
        }
    }
}
