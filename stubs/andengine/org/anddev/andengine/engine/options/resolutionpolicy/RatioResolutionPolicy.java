// AndEngine stand-in: only what Main uses; it renders nothing.
package org.anddev.andengine.engine.options.resolutionpolicy;

/** Nothing is rendered, so there is no surface to size. */
public class RatioResolutionPolicy {
	public RatioResolutionPolicy(float pWidthRatio, float pHeightRatio) {
	}
}
