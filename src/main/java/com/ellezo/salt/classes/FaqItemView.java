/*
 * Shows one FAQ question with a hidden answer that slides open and closed when the question row is
 * tapped, swapping the arrow image to match. setContent fills both texts and turns email addresses
 * in the answer into links. setListener reports taps on the answer to a listener held only weakly.
 * collapse and expand animate a view's layout height between zero and its measured size, with a
 * duration that grows with that height.
 */
package com.ellezo.salt.classes;

import android.content.Context;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellezo.salt.R;
import com.ellezo.salt.utils.ImageUtils;

import java.lang.ref.WeakReference;

public class FaqItemView extends RelativeLayout {

    private TextView questionView;
    private TextView answerView;
    private RelativeLayout questionFrame;
    private ImageView arrowView;
    private int linkColor;
    /**
     * Weak so this view does not keep the listener alive; the listener must be held elsewhere, or
     * answer taps are ignored once it is collected.
     */
    private WeakReference listenerRef;

    public FaqItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.faq_item_view, this);

        questionFrame = findViewById(R.id.question_frame);
        questionFrame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleAnswer(v);
            }
        });

        questionView = findViewById(R.id.question_tv);
        ImageUtils.applyTypeface(questionView, "RobotoCondensed-Regular.ttf");

        answerView = findViewById(R.id.answer_tv);
        ImageUtils.applyTypeface(answerView, "Roboto-Light.ttf");

        // Starts hidden so the first tap on the question expands the answer.
        answerView.setVisibility(GONE);

        arrowView = findViewById(R.id.question_img);

        linkColor = context.getResources().getColor(R.color.theme_blue_dark);
    }

    /**
     * Shrinks the height linearly from its current measured value; at the end the view becomes
     * GONE instead of being set to height 0.
     */
    public static void collapse(final View v) {
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // The duration is the height in dp used as milliseconds: 300 px at density 2 gives 150 ms.
        a.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    public static void expand(final View v) {
        // Measures the view to learn its full height, then sets the height to 0 and makes it
        // visible so the animation grows from nothing.
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int targetHeight = v.getMeasuredHeight();

        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // At the end the height returns to WRAP_CONTENT so later text changes can resize
                // the view; before that the height scales linearly, for example 100 px halfway
                // through a 200 px target.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Uses the same rule as collapse: the height in dp becomes the duration in milliseconds.
        a.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    public void setContent(String question, String answer) {
        if (questionView != null) questionView.setText(question);

        if (answerView != null) {
            answerView.setText(answer);
            answerView.setLinkTextColor(linkColor);
            // Only email addresses become links, and they use the linkColor set just above.
            Linkify.addLinks(answerView, Linkify.EMAIL_ADDRESSES);
        }
    }

    public void toggleAnswer(View v) {
        // isShown is also false when an ancestor is hidden, in which case this branch expands the
        // answer.
        if (answerView.isShown()) {
            // Animation
            arrowView.setImageResource(R.drawable.arrow_close);
            collapse(answerView);
        } else {
            expand(answerView);
            arrowView.setImageResource(R.drawable.arrow_open);
        }
    }

    public void setListener(FaqItemViewListener listener) {
        // Each call replaces both the weak reference and the answer's click handler.
        listenerRef = new WeakReference(listener);

        if (answerView != null)
            answerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (listenerRef != null) {
                        FaqItemViewListener listener = (FaqItemViewListener) listenerRef.get();
                        if (listener != null) {
                            listener.onAnswerClicked();
                        }
                    }
                }
            });
    }

    public interface FaqItemViewListener {
        void onAnswerClicked();
    }
}
