// AndEngine stand-in: only what Main uses; it renders nothing.
package org.anddev.andengine.engine.handler;

/**
 * Lacks AndEngine's reset method.
 */
public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);
}
