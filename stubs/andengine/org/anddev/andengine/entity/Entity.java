// AndEngine stand-in: only what Main uses; it renders nothing.
package org.anddev.andengine.entity;

import java.util.ArrayList;

/** Position, rotation, scale, colour and visibility; updates reach the children. */
public class Entity {
	/**
	 * Position is fixed when the entity is made; AndEngine's Entity can be moved with setPosition.
	 */
	protected final float mX;
	protected final float mY;
	private float mRotation;
	private float mRotationCenterX;
	private float mRotationCenterY;
	protected float mScaleCenterX;
	protected float mScaleCenterY;
	protected float mScale = 1f;
	private float mRed = 1f;
	private float mGreen = 1f;
	private float mBlue = 1f;
	private boolean mVisible = true;
	private final ArrayList<Entity> mChildren = new ArrayList<Entity>();

	public Entity(float pX, float pY) {
		mX = pX;
		mY = pY;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public float getRotation() {
		return mRotation;
	}

	public void setRotation(float pRotation) {
		mRotation = pRotation;
	}

	public void setRotationCenter(float pRotationCenterX, float pRotationCenterY) {
		mRotationCenterX = pRotationCenterX;
		mRotationCenterY = pRotationCenterY;
	}

	public void setScaleCenter(float pScaleCenterX, float pScaleCenterY) {
		mScaleCenterX = pScaleCenterX;
		mScaleCenterY = pScaleCenterY;
	}

	public float getScale() {
		return mScale;
	}

	public void setScale(float pScale) {
		mScale = pScale;
	}

	public void setColor(float pRed, float pGreen, float pBlue) {
		mRed = pRed;
		mGreen = pGreen;
		mBlue = pBlue;
	}

	public boolean isVisible() {
		return mVisible;
	}

	public void setVisible(boolean pVisible) {
		mVisible = pVisible;
	}

	public void attachChild(Entity pEntity) {
		mChildren.add(pEntity);
	}

	public int getChildCount() {
		return mChildren.size();
	}

	public Entity getChild(int pIndex) {
		return mChildren.get(pIndex);
	}

	/**
	 * Only the children are updated, unlike AndEngine, which also runs the entity's own update
	 * handlers and modifiers here.
	 */
	public void onManagedUpdate(float pSecondsElapsed) {
		for (Entity child : mChildren) {
			child.onManagedUpdate(pSecondsElapsed);
		}
	}
}
