/*
 * Looks up the slide's image, title and info views by id and assigns them to the fragment,
 * throwing if one is absent or has a different type. unbind clears all three fields and throws if
 * it is called a second time.
 */
package com.ellezo.salt.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellezo.salt.R;
import com.ellezo.salt.widget.SaltTextView;

public class IntroSlidingFragment_ViewBinding implements Unbinder
{
	private IntroSlidingFragment target;

	public IntroSlidingFragment_ViewBinding( IntroSlidingFragment target, View source )
	{
		this.target = target;

		target.imageView = Utils.findRequiredViewAsType(source, R.id.intro_sliding_image, "field 'imageView'", ImageView.class);
		target.titleView = Utils.findRequiredViewAsType(source, R.id.intro_sliding_title, "field 'titleView'", SaltTextView.class);
		target.infoView = Utils.findRequiredViewAsType(source, R.id.intro_sliding_info, "field 'infoView'", SaltTextView.class);
	}

	@Override
	public void unbind()
	{
		IntroSlidingFragment target = this.target;
		if( target == null ) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.imageView = null;
		target.titleView = null;
		target.infoView = null;
	}
}
