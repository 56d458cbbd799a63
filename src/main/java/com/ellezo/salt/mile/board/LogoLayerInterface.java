/*
 * The contract LogoLayer adds to LayerInterface: handle visibility, rotation, image alpha and
 * LogoLayer listener registration.
 */
package com.ellezo.salt.mile.board;

public interface LogoLayerInterface extends LayerInterface{

	void resetBounds();


	void setRotation(float rotation);

	boolean areHandlesVisible();

	float getRotation();


	void removeListener(LogoLayer.LogoLayerListener listener);

	void setImageAlpha(int alpha);
	void addListener(LogoLayer.LogoLayerListener listener);

	int getImageAlpha();
}
