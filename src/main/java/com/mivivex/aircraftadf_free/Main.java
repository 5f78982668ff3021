/*
 * Draws a rotating compass card, a bearing needle and digital read-outs on an AndEngine scene, and
 * drives them from GPS fixes measured against a stored radio navigation station. The engine calls
 * onLoadEngine, onLoadResources, onLoadScene and onLoadComplete in that order. Screen size fixes
 * one sprite scale, textures and the font are loaded, sprites and texts are laid out around the
 * screen centre, and then the saved station, the Sensors source and the data download are started.
 * onLocationChanged turns each fix into targets (mGPSMagHeading, mHeadingDelta) and text, and the
 * card and needle sprites ease towards those targets a little on every frame. The tune menu opens
 * TuneADFActivity, whose result either replaces the stored station or restarts the download, and a
 * timer shows a quit-or-upgrade dialog after the run time.
 */
package com.mivivex.aircraftadf_free;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.widget.Toast;

import com.mivivex.FTPFileDownloader.FTPFileDownloader;
import com.mivivex.magvar.MagVar;
import com.mivivex.navdata.common.RadioNavigationObject;
import com.mivivex.sensors.Sensors;
import com.mivivex.sensors.Sensors.ERRORS;
import com.mivivex.whatsnewabout.WhatsNewAboutScreen;

import java.io.File;
import java.text.DecimalFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.EngineOptions.ScreenOrientation;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.util.FPSCounter;
import org.anddev.andengine.entity.util.FPSLogger;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.ITextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.ITextureAtlas.ITextureAtlasStateListener.TextureAtlasStateAdapter;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.ui.activity.LayoutGameActivity;

public class Main extends LayoutGameActivity implements Sensors.OnLocationChangedListener, FTPFileDownloader.AsyncTaskCompleteListener<Integer> {
	
	private static final Logger LOGGER = Logger.getLogger("Main");

	/**
	 * Position used until the first valid fix and as the station position when no station has been
	 * saved; these values are what the tune screen receives before any fix.
	 */
	private static final float DEFAULT_LAT = 51f;
	private static final float DEFAULT_LON = -0.1f;

	// Maximum Run time of app in secs.
	private static final int RUNTIMERSECS = 5*60;

	// Linear conversion factor for meters to nautical miles
	static final float M_TO_NM = 0.0005399568f;
	
	/**
	 * Item ids are consecutive from Menu.FIRST; onOptionsItemSelected switches on these same
	 * values.
	 */
	private static final int MENU_ABOUT = Menu.FIRST;
	private static final int MENU_APPS = MENU_ABOUT + 1;
	private static final int MENU_TUNE = MENU_APPS + 1;
	private static final int MENU_TOGGLE = MENU_TUNE + 1;
	private static final int MENU_ORIENTATION = MENU_TOGGLE + 1;
	
	/* Intent identifiers */
	private final static int	REQUEST_NDB_STATION = 1;

	/**
	 * When true, the card follows the GPS magnetic heading each frame and touch dragging is
	 * refused; when false, the user turns the card by dragging. The toggle menu item flips it.
	 */
	private boolean 		mSlaveCardOffGPS = true;
	/**
	 * Angles, in degrees, of the touch point around the screen centre at ACTION_DOWN and at the
	 * latest ACTION_MOVE; only their difference is used, so the +90 offset in both cancels.
	 */
	private float 			mStartTouch;
	private float 			mEndTouch;
	private float 			mRotationDelta;
	/**
	 * Card rotation captured at ACTION_DOWN and ACTION_UP; each drag adds its delta to this value.
	 */
	private float 			mRotationAngle;
	/**
	 * Target needle rotation in degrees, the station bearing relative to the magnetic heading; 90
	 * while no usable fix exists.
	 */
	private float 			mHeadingDelta;	
	/**
	 * Magnetic heading in 0..360 from the last valid fix, or 0 after an invalid fix while the card
	 * is slaved.
	 */
	private float 			mGPSMagHeading;
	private float 			mGPSLatitude = DEFAULT_LAT;
	private float 			mGPSLongitude = DEFAULT_LON;
	/**
	 * Screen size over a 480-pixel reference, capped at 2; every sprite, rectangle and layout
	 * offset is multiplied by it.
	 */
	private float 			mSpriteScale;
	/**
	 * True only when the fix is valid and carries a bearing; the satellite icon blinks while it is
	 * false.
	 */
	private boolean			mGPSFixValid;
	private boolean			mAlertMessageNoGPSShown;
	private String			mStationName;
	
	/**
	 * Screen centre in pixels; layout places every element relative to it and the drag angle is
	 * measured around it.
	 */
	private int				mXCentre;
	private int				mYCentre;	
	private int				mScreenWidth;
	private int				mScreenHeight;
	private int				mScreenRotation;
	
	/**
	 * Orientation passed to the engine options at load time; the orientation menu item reads the
	 * engine options rather than this field.
	 */
	private ScreenOrientation mScreenOrientation;

	private Sensors			mSensors;
	private Camera			mCamera;
	private Scene			mScene;

	private FPSCounter 		mFPSCounter;

	private ChangeableText	mBearingText;
	private ChangeableText	mDistanceText;
	private ChangeableText	mFreqText;
	private ChangeableText	mIdentText;
	private ChangeableText 	mNameText;

	private Font			mDigitalFont;

	private Sprite			mSpriteCard;
	private Sprite			mSpriteNeedle;
	private Sprite			mSpriteKnob;
	private Sprite			mSpriteSatellite;

	private BitmapTextureAtlas 	mDigitalFontTexture;
	private BitmapTextureAtlas 	mBitmapTextureAtlas;

	private TextureRegion 		mBezelTextureRegion;
	private TextureRegion 		mCardTextureRegion;
	private TextureRegion 		mBackplateTextureRegion;
	private TextureRegion 		mSpiderTextureRegion;
	private TextureRegion 		mNeedleTextureRegion;
	private TextureRegion 		mKnobTextureRegion;
	private TextureRegion 		mSatelliteTextureRegion;

	/**
	 * Outer-instance reference used where an anonymous Runnable needs the activity as a context.
	 */
	private Main mContext;
	/**
	 * Currently tuned station, built from preferences in onLoadComplete; onLocationChanged
	 * measures distance and bearing to it, so it is null until onLoadComplete has run.
	 */
	private RadioNavigationObject mTuned; 
	/**
	 * The most recently started download; onAsyncTaskComplete reads its exception state, so each
	 * new download replaces this reference.
	 */
	private FTPFileDownloader mFTPFileDownloader;
	
	// ===========================================================
	// Methods for - things to do on application creation/tear down
	// ===========================================================


	@Override
	protected int getLayoutID() {
		return R.layout.main;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.main_rendersurfaceview;
	}

	@Override
	public Engine onLoadEngine() {

		// Set up reference to context variable for nested classes
		mContext = this;

		// Display metrics give the pixel size as currently oriented; width and height swap when
		// the device is turned.
		final DisplayMetrics displayMetrics = new DisplayMetrics();
		final Display display = getWindowManager().getDefaultDisplay();
		display.getMetrics(displayMetrics);

		mScreenWidth = displayMetrics.widthPixels;		// height in landscape view
		mScreenHeight = displayMetrics.heightPixels;	// width in landscape view
		mScreenRotation = display.getRotation();

		// Portrait is chosen only when the screen is not wider than tall and the display is not
		// rotated by 90 or 270 degrees; the shorter side then sets the scale. For example, 720 by
		// 1280 at rotation 0 gives 720/480 = 1.5.
		if(mScreenWidth <= mScreenHeight && mScreenRotation != Surface.ROTATION_90 && mScreenRotation != Surface.ROTATION_270) {
			mSpriteScale = mScreenWidth/480.0f; // Scale of sprite relative to a 480 pixel reference screen
			mScreenOrientation = ScreenOrientation.PORTRAIT;
		} else {
			mSpriteScale = mScreenHeight/480.0f; // Scale of sprite relative to a 480 pixel reference screen
			mScreenOrientation = ScreenOrientation.LANDSCAPE;
		}
		
		// Limit the sprite scale to x2
		if(mSpriteScale > 2.0f) {
			// A 1080-pixel short side would give 2.25; the cap keeps sprites at twice their drawn
			// size.
			mSpriteScale = 2.0f;
		}

		// The camera covers the whole screen in pixels, so scene coordinates match screen pixels
		// and the centre computed in onLoadScene is the screen centre.
		mCamera = new Camera(0, 0, mScreenWidth, mScreenHeight);
		final RatioResolutionPolicy ratioPolicy = new RatioResolutionPolicy(mScreenWidth, mScreenHeight);

		final EngineOptions engineOptions = new EngineOptions(true, mScreenOrientation, ratioPolicy, this.mCamera);
		final Engine engine = new Engine(engineOptions);

		LOGGER.log(Level.INFO, "Screen height/width ==  " + Float.toString(mScreenHeight) + "/" + Float.toString(mScreenWidth));
		LOGGER.log(Level.INFO, "mSpriteScale == " + Float.toString(mSpriteScale));

		return engine;
	}

	@Override
	public void onLoadResources() {

		// Set the SUB directory for resources
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		// Asset paths given below are relative to these folders.
		FontFactory.setAssetBasePath("font/");

		// Load the fonts and custom fonts
		this.mDigitalFontTexture = new BitmapTextureAtlas(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Font size comes from getFontScale; for example a sprite scale of 1.5 gives a 96-pixel
		// font. The texture and font must be loaded into their managers before texts can draw with
		// them.
		this.mDigitalFont = FontFactory.createFromAsset(this.mDigitalFontTexture, this, "DS-DIGI.TTF", getFontScale(mSpriteScale), true, Color.rgb(255,190,120));
		this.mEngine.getTextureManager().loadTexture(this.mDigitalFontTexture);
		this.mEngine.getFontManager().loadFont(this.mDigitalFont);

		// Load the texture atlas
		this.mBitmapTextureAtlas = new BitmapTextureAtlas(1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA, new TextureAtlasStateAdapter<IBitmapTextureAtlasSource>() {
			// Any texture source that fails to load is reported to the user as a toast instead of
			// stopping the load.
			@Override
			public void onTextureAtlasSourceLoadExeption(final ITextureAtlas<IBitmapTextureAtlasSource> pTextureAtlas, final IBitmapTextureAtlasSource pTextureSource, final Throwable pThrowable) {
				Main.this.toast("Failed loading TextureSource: " + pTextureSource.toString());
			}
		});

		// Load in the texture regions from the gfx file set is later
		// passed to init the sprites with positions and texture region set
		this.mBezelTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "adf_bezel.png", 0, 0);
		// Each image is placed at a fixed pixel offset inside the 1024 by 1024 atlas; the offsets
		// must keep regions from overlapping, so a larger image needs its neighbours moved.
		this.mCardTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "adf_compass_card.png", 512, 0);
		this.mBackplateTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "adf_backplate.png", 0, 512);
		this.mSpiderTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "adf_spider.png", 320, 512);
		this.mNeedleTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "adf_needle.png", 840, 512);
		this.mKnobTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "adf_hdg_knob.png", 0, 835);
		this.mSatelliteTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlas, this, "satellite_icon.png", 110, 835);

		// The atlas is loaded once after all regions are defined, so every region is included.
		this.mEngine.getTextureManager().loadTexture(this.mBitmapTextureAtlas);
	}

	@Override
	public Scene onLoadScene() {

		// FPSLogger logs the frame rate; the FPSCounter is kept in a field but not read by the
		// code shown here.
		this.mEngine.registerUpdateHandler(new FPSLogger());
		this.mFPSCounter = new FPSCounter();
		this.mEngine.registerUpdateHandler(this.mFPSCounter);

		// You must call this.mScene.registerTouchArea in order to register a particular sprite as a touchArea
		this.mScene = new Scene();
		// Touch areas registered below receive events only because touch area binding is enabled,
		// which keeps a drag delivered to the card once started.
		this.mScene.setBackground(new ColorBackground(0.35f, 0.35f, 0.35f));
		this.mScene.setTouchAreaBindingEnabled(true);

		// Centre computed from the full screen size; all layout offsets below are in 480-reference
		// pixels multiplied by mSpriteScale.
		mXCentre = mScreenWidth / 2;
		mYCentre = mScreenHeight / 2;

		// Create the sprite for the back plate, then add to scene
		int x = (int)(mXCentre - (mBackplateTextureRegion.getWidth() / 2)*mSpriteScale);
		// Offsetting by half the region size times the scale, with the scale centre at the
		// top-left corner, puts the scaled sprite's centre on the screen centre. Children are
		// attached back to front: plate, card, needle, spider, bezel, icon, knob, then the
		// read-outs.
		int y = (int)(mYCentre - (mBackplateTextureRegion.getHeight() / 2)*mSpriteScale);
		final Sprite backplateSprite = new Sprite(x, y, this.mBackplateTextureRegion);
		backplateSprite.setScaleCenter(0,0);
		backplateSprite.setScale(mSpriteScale);
		mScene.attachChild(backplateSprite);

		// Create the compass card sprite, add centered to screen, then add to scene
		x = (int)(mXCentre - (mCardTextureRegion.getWidth() / 2)*mSpriteScale);
		y = (int)(mYCentre - (mCardTextureRegion.getHeight() / 2)*mSpriteScale);		
		// The card's rotation is updated either by slaving in onManagedUpdate or by dragging in
		// onAreaTouched, never both, depending on mSlaveCardOffGPS.
		mSpriteCard = new Sprite(x, y, this.mCardTextureRegion) {
			@Override
			public void onManagedUpdate(float pSecondsElapsed) {

				// Card rotation is the negative of the heading, so the slaved target is reached
				// when heading plus rotation is zero.
				float cardBrg = getRotation();

				if(mSlaveCardOffGPS == true) {
					// The error heading plus rotation is wrapped to -180..180 so the card turns
					// the short way round.
					float headingChange = normalizeRange(mGPSMagHeading + cardBrg, -180f, 180f);
					// The line through (-180, -5) and (180, 5) has slope 1/36 and intercept 0, so
					// each frame the card moves by one thirty-sixth of the remaining error. For
					// example heading 90 with rotation 0 gives -2.5, wrapped to 357.5. The step is
					// per frame and does not use pSecondsElapsed.
					cardBrg = (float)(linearExtrapolate(-headingChange, -180f, -5f, 180f, 5f) + cardBrg);

					// One wrap is enough because the step is at most 5 degrees from a rotation
					// already in 0..360.
					if(cardBrg < 0) {
						cardBrg += 360f;
					}
					if(cardBrg >= 360f) {
						cardBrg -= 360f;
					}
					mSpriteCard.setRotation(cardBrg);
					// The knob turns twice as far as the card for the same change.
					mSpriteKnob.setRotation(cardBrg*2f);
				}
				super.onManagedUpdate(pSecondsElapsed);
			}

			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

				// Returning true below in both modes consumes the event; while slaved only
				// ACTION_DOWN raises the toast, so a drag does not repeat it.
				if(mSlaveCardOffGPS == true) {
					if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
						toast(getResources().getString(R.string.touch_whilst_auto_string));
					} 
				} else {
					switch(pSceneTouchEvent.getAction()) {					
					case TouchEvent.ACTION_DOWN:
						// atan2 of the vector from the touch point to the screen centre gives the
						// touch angle in degrees; for a touch directly right of centre this is 180
						// plus 90 = 270.
						mStartTouch =  (float)( Math.toDegrees(Math.atan2( mYCentre - pSceneTouchEvent.getY(),
								mXCentre - pSceneTouchEvent.getX()) )+90 );
						// The card's rotation at touch-down is the base that the drag delta is
						// added to.
						mRotationAngle = this.getRotation();
						break;
					case TouchEvent.ACTION_MOVE:
						mEndTouch =  (float)( Math.toDegrees(Math.atan2( mYCentre - pSceneTouchEvent.getY(),
								mXCentre - pSceneTouchEvent.getX()) )+90 );
						// The drag is added to mRotationAngle, the card's rotation taken on ACTION_DOWN.
						// Each drag therefore continues from where the card stands.
						mRotationDelta = mEndTouch - mStartTouch;
						float cardBrg = mRotationAngle + mRotationDelta;

						// Only one wrap is applied in either direction.
						if(cardBrg < 0) {
							cardBrg += 360f;
						} else if(cardBrg > 360f) {
							cardBrg -= 360f;
						}
						this.setRotation(cardBrg);
						// Knob follows the dragged card at twice its angle, as in slaved mode.
						mSpriteKnob.setRotation(cardBrg*2f);
						break;

					case TouchEvent.ACTION_UP:
						// Stores the final rotation so the next drag continues from it.
						mRotationAngle = this.getRotation();
						break;
					}
				}

				return true;
			}          

		};

		// Rotation and scale centres are set before scaling; the rotation centre is half the
		// region size times the scale, the centre of the scaled card.
		mSpriteCard.setRotationCenter(mCardTextureRegion.getWidth()/2*mSpriteScale, mCardTextureRegion.getHeight()/2*mSpriteScale);
		mSpriteCard.setScaleCenter(0,0);
		mSpriteCard.setScale(mSpriteScale);
		this.mScene.registerTouchArea(mSpriteCard);
		mScene.attachChild(mSpriteCard);

		// Create the sprite for needle from texture region, set rotation center and add to scene
		x = (int)(mXCentre - (mNeedleTextureRegion.getWidth() / 2)*mSpriteScale);
		y = (int)(mYCentre - (mNeedleTextureRegion.getHeight() / 2)*mSpriteScale);
		mSpriteNeedle = new Sprite(x, y, this.mNeedleTextureRegion) {
			@Override
			public void onManagedUpdate(float pSecondsElapsed) {

				// The needle eases towards mHeadingDelta using the same one-thirty-sixth step as
				// the card, whether or not the card is slaved.
				float needleBrg = getRotation();

				// Wrapping the difference to -180..180 makes a target of 340 against a needle at 0
				// act as -20, so the needle turns the short way. For example target 45 from 0
				// gives a step of 1.25.
				float headingChange = normalizeRange(mHeadingDelta - needleBrg, -180f, 180f);
				needleBrg = (float)(linearExtrapolate(headingChange, -180f, -5f, 180f, 5f) + needleBrg);

				if(needleBrg < 0) {
					needleBrg += 360f;
				}
				if(needleBrg >= 360f) {
					needleBrg -= 360f;
				}
				// Rotation is kept in 0..360 after each step.
				mSpriteNeedle.setRotation(needleBrg);
				super.onManagedUpdate(pSecondsElapsed);
			}
		};

		// Centre of the scaled needle, so it pivots on the instrument centre.
		mSpriteNeedle.setRotationCenter(this.mNeedleTextureRegion.getWidth()/2*mSpriteScale, this.mNeedleTextureRegion.getHeight()/2*mSpriteScale);
		mSpriteNeedle.setScaleCenter(0,0);
		mSpriteNeedle.setScale(mSpriteScale);		
		mScene.attachChild(mSpriteNeedle);

		/* Create the sprite for bearing and head'g spider then add to scene */   
		x = (int)(mXCentre - (mSpiderTextureRegion.getWidth() / 2)*mSpriteScale);
		y = (int)(mYCentre - (mSpiderTextureRegion.getHeight() / 2)*mSpriteScale);		
		// The spider and bezel are static and attached after the needle, so they are drawn over
		// it.
		final Sprite spiderSprite = new Sprite(x, y, mSpiderTextureRegion);
		spiderSprite.setScaleCenter(0,0);
		spiderSprite.setScale(mSpriteScale);		
		mScene.attachChild(spiderSprite);

		// Create the sprite for bezel then add to scene
		x = (int)(mXCentre - (mBezelTextureRegion.getWidth() / 2)*mSpriteScale);
		y = (int)(mYCentre - (mBezelTextureRegion.getHeight() / 2)*mSpriteScale);		
		final Sprite bezelSprite = new Sprite(x, y, mBezelTextureRegion);
		bezelSprite.setScaleCenter(0,0);
		bezelSprite.setScale(mSpriteScale);		
		mScene.attachChild(bezelSprite);

		// Create and add satellite icon to scene
		x = (int)(mXCentre - 235f*mSpriteScale);
		// The icon and knob sit at fixed offsets from the centre in 480-reference pixels.
		y = (int)(mYCentre - 245f*mSpriteScale);
		mSpriteSatellite = new Sprite(x, y, this.mSatelliteTextureRegion) {
			// Seconds since the last visibility change; each anonymous sprite keeps its own
			// counter.
			float flashCounter = 0f;
			@Override
			public void onManagedUpdate(float pSecondsElapsed) {	

				// About every half second, a valid fix shows the icon and station name steadily;
				// otherwise both toggle together, so they blink. The counter is checked before the
				// elapsed time is added.
				if(flashCounter > 0.5f) { // Make satellite icon flash every half second
					if(mGPSFixValid) {
						mSpriteSatellite.setVisible(true);
						mNameText.setVisible(true);						
					} else {					
						if(mSpriteSatellite.isVisible()) {
							mSpriteSatellite.setVisible(false);
							mNameText.setVisible(false);
						} else {
							mSpriteSatellite.setVisible(true);
							mNameText.setVisible(true);
						}
					}
					flashCounter = 0f;
				}
				flashCounter +=pSecondsElapsed;
				super.onManagedUpdate(pSecondsElapsed);
			}
		};
		// Hidden until the first blink step or a valid fix makes it visible.
		mSpriteSatellite.setVisible(false);
		mSpriteSatellite.setScaleCenter(0,0);
		mSpriteSatellite.setScale(mSpriteScale);
		mScene.attachChild(mSpriteSatellite);

		// Create and add knob sprite, set rotation center and add to scene
		x = (int)(mXCentre - 230f*mSpriteScale);
		y = (int)(mYCentre + 150f*mSpriteScale);
		// Knob has no touch handling; only the card's two code paths rotate it.
		mSpriteKnob = new Sprite(x, y, this.mKnobTextureRegion);
		mSpriteKnob.setRotationCenter(this.mKnobTextureRegion.getWidth()/2*mSpriteScale, this.mKnobTextureRegion.getHeight()/2*mSpriteScale);
		mSpriteKnob.setScaleCenter(0,0);
		mSpriteKnob.setScale(mSpriteScale);
		mScene.attachChild(mSpriteKnob);

		// Second corner position, used for the inner rectangles of each read-out frame.
		int x2, y2;

		// Create and add the outlining for the bearing indicator	
		if(mScreenOrientation == ScreenOrientation.PORTRAIT) {
			// Read-outs sit above and below the dial in portrait and to its left and right in
			// landscape.
			x = (int)(mXCentre - 65f*mSpriteScale);
			y = (int)(mYCentre - 320f*mSpriteScale);
			x2 = (int)(mXCentre - 60f*mSpriteScale);
			y2 = (int)(mYCentre - 315f*mSpriteScale);
		} else {
			x = (int)(mXCentre - 385f*mSpriteScale);
			y = (int)(mYCentre - 35f*mSpriteScale);
			x2 = (int)(mXCentre - 380f*mSpriteScale);
			y2 = (int)(mYCentre - 30f*mSpriteScale);
		}

		// A 130 by 70 white rectangle with a 120 by 60 black one inset by 5 on each side leaves a
		// 5-pixel frame; the positions scale with mSpriteScale to match the setScale on both
		// rectangles.
		final Rectangle outerRectLeft = new Rectangle(x, y, 130f, 70f);
		final Rectangle innerRectLeft = new Rectangle(x2, y2, 120f, 60f);
		outerRectLeft.setColor(255, 255, 255);
		innerRectLeft.setColor(0, 0, 0);
		outerRectLeft.setScaleCenter(0,0);
		outerRectLeft.setScale(mSpriteScale);
		innerRectLeft.setScaleCenter(0,0);
		innerRectLeft.setScale(mSpriteScale);
		mScene.attachChild(outerRectLeft);
		mScene.attachChild(innerRectLeft);

		// Create and add the mBearingText text display for bearing
		if(mScreenOrientation == ScreenOrientation.PORTRAIT) {
			x = (int)(mXCentre - 48f*mSpriteScale);
			y = (int)(mYCentre - 318f*mSpriteScale);
		} else {
			x = (int)(mXCentre - 370f*mSpriteScale);
			y = (int)(mYCentre - 33f*mSpriteScale);
		}

		// Placeholder strings also fix each text's character capacity: three characters for
		// bearing, four for distance.
		final String digitalString = "---";
		final String digitalString2 = "----";

		// Capacity 3 fits formatBearingString output, which is always three digits for 0..359.
		mBearingText = new ChangeableText(x, y, mDigitalFont, digitalString, digitalString.length());
		mScene.attachChild(mBearingText);

		// Create and add the outlining for the distance indicator
		if(mScreenOrientation == ScreenOrientation.PORTRAIT) {
			x = (int)(mXCentre - 65f*mSpriteScale);
			y = (int)(mYCentre + 250f*mSpriteScale);
			x2 = (int)(mXCentre - 60f*mSpriteScale);
			y2 = (int)(mYCentre + 255f*mSpriteScale);
		} else {
			x = (int)(mXCentre + 255f*mSpriteScale);
			y = (int)(mYCentre - 35f*mSpriteScale);
			x2 = (int)(mXCentre + 260f*mSpriteScale);
			y2 = (int)(mYCentre - 30f*mSpriteScale);
		}

		final Rectangle outerRectRight = new Rectangle(x, y, 130f, 70f);	
		final Rectangle innerRectRight = new Rectangle(x2, y2, 120f, 60f);
		outerRectRight.setColor(255, 255, 255);
		innerRectRight.setColor(0, 0, 0);
		outerRectRight.setScaleCenter(0,0);
		outerRectRight.setScale(mSpriteScale);
		innerRectRight.setScaleCenter(0,0);
		innerRectRight.setScale(mSpriteScale);
		mScene.attachChild(outerRectRight);
		mScene.attachChild(innerRectRight);

		// Create and add the mDistanceText text display for distance
		if(mScreenOrientation == ScreenOrientation.PORTRAIT) {	
			x = (int)(mXCentre - 48f*mSpriteScale);
			y = (int)(mYCentre + 253f*mSpriteScale);
		} else {
			x = (int)(mXCentre + 270f*mSpriteScale);
			y = (int)(mYCentre - 33f*mSpriteScale);
		}

		// Capacity 4 fits "99.9", "999" and "---".
		mDistanceText = new ChangeableText(x, y, mDigitalFont, digitalString2, digitalString2.length());	
		mScene.attachChild(mDistanceText);

		// Create and add the Frequency text display
		if(mScreenOrientation == ScreenOrientation.PORTRAIT) {
			x = (int)(mXCentre - 210f*mSpriteScale);
			y = (int)(mYCentre + 253f*mSpriteScale);
		} else {
			x = (int)(mXCentre - 365f*mSpriteScale);
			y = (int)(mYCentre - 110f*mSpriteScale);
		}	

		// Starts blank; onLoadComplete fills in the saved frequency.
		mFreqText = new ChangeableText(x, y, mDigitalFont, "", digitalString2.length());	
		mScene.attachChild(mFreqText);

		// Create and add the Identifier text display
		if(mScreenOrientation == ScreenOrientation.PORTRAIT) {
			x = (int)(mXCentre + 100f*mSpriteScale);
			y = (int)(mYCentre + 253f*mSpriteScale);
		} else {
			x = (int)(mXCentre + 260f*mSpriteScale);
			y = (int)(mYCentre - 110f*mSpriteScale);
		}

		// Identifier text holds at most three characters.
		mIdentText = new ChangeableText(x, y, this.mDigitalFont, "", digitalString.length());	
		mScene.attachChild(mIdentText);

		// Create and add the Station name text display
		if(mScreenOrientation == ScreenOrientation.PORTRAIT) {
			x = (int)(mXCentre - 230f*mSpriteScale);
			y = (int)(mYCentre + 325f*mSpriteScale);
		} else {
			x = (int)(mXCentre - 210f*mSpriteScale);
			y = (int)(mYCentre + 250f*mSpriteScale);
		}

		// Sixteen characters, enough for the 15-character status messages set in
		// onLocationChanged; the station name is shown here too.
		mNameText = new ChangeableText(x, y, this.mDigitalFont, "", "----------------".length());
		mScene.attachChild(mNameText);
		return mScene;
	}

	@Override
	public void onLoadComplete() {

		// Check NavData version and if necessary download
		mFTPFileDownloader = new FTPFileDownloader(this, getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString() + "/" + getResources().getString(R.string.navdata_db_name),
				getResources().getString(R.string.navdata_db_name), getResources().getString(R.string.mivivex_ftp_server),
				getResources().getString(R.string.mivivex_ftp_login), getResources().getString(R.string.mivivex_ftp_password), 
				getResources().getString(R.string.ftp_update_string), this);
		// The download runs asynchronously and reports back through onAsyncTaskComplete on this
		// activity.
		mFTPFileDownloader.execute();

		// Shows the what's-new or about screen on load.
		WhatsNewAboutScreen wna = new WhatsNewAboutScreen(this, R.string.app_name, R.raw.about, R.raw.whatsnew, R.string.paid_version_package_string);
		wna.show();

		// Restore current station details from preferences
		SharedPreferences settings = getSharedPreferences(getResources().getString(R.string.app_prefs_file), MODE_PRIVATE);
		// Defaults give an untuned station: frequency 0 shows as blank, and the position falls
		// back to the default coordinates.
		mTuned = new RadioNavigationObject();
		mTuned.Frequency = settings.getInt("adfFreq", 0);
		mTuned.Elevation = settings.getInt("adfElevation", 0);
		mTuned.Range = settings.getInt("adfRange", 0);
		mTuned.Ident = settings.getString("adfIdent", "");
		mTuned.Name = settings.getString("adfName", "");
		mTuned.SetPosition(settings.getFloat("adfLatitude", DEFAULT_LAT), settings.getFloat("adfLongitude", DEFAULT_LON));

		// formatFrequencyString turns 0 into an empty string.
		mFreqText.setText(formatFrequencyString(mTuned.Frequency));
		mIdentText.setText(mTuned.Ident);
		mStationName = mTuned.Name;

		// Sensors is created only after the scene and texts exist, because its location callback
		// writes to them; the rotation value is passed so readings can account for display
		// rotation.
		mSensors = new Sensors(this, mScreenRotation);
		mSensors.setOnLocationChangedListener(this);


		// Create a timer that shows the expiry alert once the maximum run time has passed
		this.getEngine().registerUpdateHandler(new TimerHandler(RUNTIMERSECS, new ITimerCallback() {
			// Fires once after RUNTIMERSECS seconds of engine updates.
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {

				// The timer callback runs on the engine's update thread, so the dialog is built on
				// the UI thread.
				Main.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						/* Set up the dialog box*/
						buildTimerAlertMessage();
					}
				});
			}
		}));
	}

	@Override
	public void onAsyncTaskComplete(Integer result) {
		// An exception report takes priority over the result code; otherwise only READY counts as
		// success.
		if(mFTPFileDownloader.isExceptionRaised()) {
			toast(mFTPFileDownloader.getExceptionText());
		} else {
			if(result == FTPFileDownloader.READY) {
				toast("NavData valid");
			} else {
				toast("NavData failed to download correctly");
			}
		}
	}

	@Override
	public void onResumeGame() {
		super.onResumeGame();

		// Sensors is created in onLoadComplete, so lifecycle calls before that find it null and
		// skip it.
		if (mSensors != null)
			mSensors.onResume();
	}

	@Override
	public void onPauseGame() {
		super.onPauseGame();

		if (mSensors != null)
			mSensors.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		if (mSensors != null) 
			mSensors.onStop();
	}	

	// ===========================================================
	// Menu inflation, building and handling code
	// ===========================================================
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// Items are added in display order, which differs from the order of their id values.
		menu.add(Menu.NONE, MENU_TUNE, Menu.NONE, getResources().getString(R.string.menu_tune_string)).setIcon(R.drawable.ic_menu_goto);
		menu.add(Menu.NONE, MENU_ORIENTATION, Menu.NONE, getResources().getString(R.string.menu_orientation_string)).setIcon(R.drawable.ic_menu_always_landscape_portrait);
		menu.add(Menu.NONE, MENU_TOGGLE, Menu.NONE, getResources().getString(R.string.menu_toggle_string)).setIcon(R.drawable.ic_menu_rotate);
		menu.add(Menu.NONE, MENU_APPS, Menu.NONE, getResources().getString(R.string.menu_apps_string)).setIcon(R.drawable.ic_menu_share);
		menu.add(Menu.NONE, MENU_ABOUT, Menu.NONE, getResources().getString(R.string.menu_about_string)).setIcon(R.drawable.ic_menu_info_details);
		// Returning the superclass result lets its own items be added as well.
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem pItem) {

		switch (pItem.getItemId()) {

		case MENU_ABOUT:
			// The about screen is built on the UI thread with the activity as its context.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					WhatsNewAboutScreen wna = new WhatsNewAboutScreen(mContext, R.string.app_name, R.raw.about, R.raw.whatsnew, R.string.paid_version_package_string);
					wna.about();
				}						
			});
			return true;

		case MENU_APPS:

			Intent marketIntent = new Intent(Intent.ACTION_VIEW, 
					Uri.parse("market://search?q=pub:Mivivex"));
			startActivity(marketIntent);
			return true;

		case MENU_TUNE:
			Intent i = new Intent(this, TuneADFActivity.class);
			// Current GPS position goes to the tune screen, or the default coordinates before any
			// valid fix; the result comes back in onActivityResult under REQUEST_NDB_STATION.
			i.putExtra("Latitude", mGPSLatitude);
			i.putExtra("Longitude", mGPSLongitude);	
			startActivityForResult(i,REQUEST_NDB_STATION);	
			return true;

		case MENU_TOGGLE:
			// Flipping the mode takes effect on the next frame, since the card's update and touch
			// code both read this field.
			mSlaveCardOffGPS = !mSlaveCardOffGPS;
			if(mSlaveCardOffGPS) {
				toast(getResources().getString(R.string.slave_card_toast_string));
			} else {
				toast(getResources().getString(R.string.manual_card_toast_string));
			}
			return true;

		case MENU_ORIENTATION:
			// The engine options hold the orientation chosen at load, so this requests the
			// opposite orientation of that value.
			switch(mEngine.getEngineOptions().getScreenOrientation()) {
			case LANDSCAPE:	
				mScreenOrientation = ScreenOrientation.PORTRAIT;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				break;
			case PORTRAIT:
				mScreenOrientation = ScreenOrientation.LANDSCAPE;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				break;
			}
			// Unlike the other items this case leaves the switch and returns false.
			break;
		}

		return false;
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);

		// Results other than RESULT_OK, such as a cancelled tune screen, leave the station
		// unchanged.
		if(resultCode == RESULT_OK) {

			// Check which request we're responding to
			switch(requestCode) {
			case REQUEST_NDB_STATION:
				final Bundle extras = intent.getExtras();

				// A true download flag means the user asked to refresh the navigation data rather
				// than pick a station.
				if(extras.getBoolean("download")) {
					String filepath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString() + "/" + getResources().getString(R.string.navdata_db_name);
					File file = new File(filepath);
					// The existing file is deleted before a new download starts, so the downloader
					// writes a fresh copy.
					if(file.exists()) {
						file.delete();
					}

					// Replaces the field so onAsyncTaskComplete checks this new download's
					// exception state.
					mFTPFileDownloader = new FTPFileDownloader(this, filepath,
							getResources().getString(R.string.navdata_db_name), getResources().getString(R.string.mivivex_ftp_server),
							getResources().getString(R.string.mivivex_ftp_login), getResources().getString(R.string.mivivex_ftp_password), 
							getResources().getString(R.string.ftp_update_string), this);
					mFTPFileDownloader.execute();

				} else {
					// The fields read here are those saved below, under the same keys
					// onLoadComplete restores at start-up.
					mTuned.Frequency = extras.getInt("adfFreq");
					mTuned.Elevation = extras.getInt("adfElevation");
					mTuned.Range = extras.getInt("adfRange");
					mTuned.Ident = extras.getString("adfIdent");
					mTuned.Name = extras.getString("adfName");
					mTuned.SetPosition(extras.getFloat("adfLatitude"), extras.getFloat("adfLongitude"));


					// Good practice to store off latest station details
					SharedPreferences settings = getSharedPreferences(getResources().getString(R.string.app_prefs_file), MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();

					editor.putInt("adfFreq", mTuned.Frequency);
					editor.putInt("adfElevation", mTuned.Elevation);
					editor.putInt("adfRange", mTuned.Range);
					editor.putString("adfIdent", mTuned.Ident);
					editor.putString("adfName", mTuned.Name);
					editor.putFloat("adfLatitude", (float)mTuned.Latitude());
					editor.putFloat("adfLongitude", (float)mTuned.Longitude());

					// commit writes synchronously on the calling thread.
					editor.commit();

					// Updates the read-outs; the new station name shows on the next valid fix or
					// blink step.
					mFreqText.setText(String.valueOf(mTuned.Frequency));
					mIdentText.setText(mTuned.Ident);
					mStationName = mTuned.Name;				
				}
				break;							
			}
		}
	}

	/**
	 * Called by Sensors with its error codes; only GPSNOTENABLED has handling.
	 */
	public void onSensorError(final ERRORS error) {
		switch(error) {
		case GPSNOTENABLED:
			/* If the warning has not yet been shown display it. */
			if(mAlertMessageNoGPSShown == false) {
				// The dialog is built on the UI thread, and the flag set below prevents a second
				// one for the life of this activity.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						/* Set up the dialog box*/
						buildAlertMessageNoGps();
					}
				});
			}
			/* Flag the warning as shown */
			mAlertMessageNoGPSShown = true;
			break;
		default:
			break;
		}
	}

	@Override
	public void onLocationChanged(final boolean fixValid, final Location gpsLocation) {

		float results[] = new float[3];
		// A fix without a bearing cannot give a track, so it is treated as unusable for heading
		// and bearing; the bearing typically appears once the device moves.
		mGPSFixValid = fixValid && gpsLocation.hasBearing();

		if(mGPSFixValid == false) {

			// Dashes replace stale bearing and distance values.
			mBearingText.setText("---");
			mDistanceText.setText("---");
			// Parks the needle at 90 degrees while there is no usable fix.
			mHeadingDelta = 90f;
			
			// Zeroing the heading drives a slaved card back towards rotation 0; a manual card
			// keeps its angle.
			if(mSlaveCardOffGPS == true) {
				mGPSMagHeading = 0f;
			}
			// The message tells apart no fix at all from a fix that lacks a bearing.
			if(fixValid == false) {
				mNameText.setText("WAITING FOR GPS");
			} else {
				mNameText.setText("MOVE TO GET BRG");
			}
		} else {
			mGPSLatitude = (float)gpsLocation.getLatitude();
			mGPSLongitude = (float)gpsLocation.getLongitude();
			// Magnetic variation at the current position and zero altitude, in degrees.
			float magvar = (float)MagVar.get(mGPSLatitude, mGPSLongitude, 0d);			
			// The magnetic heading is the true track less magvar. For example, a track of 100 with
			// magvar 3 gives 97.
			mGPSMagHeading = normalizeRange(gpsLocation.getBearing() - magvar, 0f, 360f);

			// distanceBetween fills results[0] with the distance in metres and results[1] with the
			// initial bearing in degrees from here to the station, in -180..180.
			Location.distanceBetween(mGPSLatitude, mGPSLongitude, mTuned.Latitude(), mTuned.Longitude(), results);

			/* Correct result for negative bearings and convert to 0-360 scale */
			if(results[1] < 0f) {
				// A negative bearing is mapped to 0..360: for example -30 becomes 330.
				results[1] = 360f - Math.abs(results[1]);
			}
			// True bearing minus variation gives the magnetic bearing, wrapped to 0..360.
			results[1] = normalizeRange(results[1] - magvar, 0f, 360f);

			/* Work out room to turn computed bearing round maximum of 180deg */
			float delta = -(mGPSMagHeading - results[1]);

			// Bearing minus heading; for example heading 350 with bearing 10 gives -340, corrected
			// to 20. A value above 180 is left as it is, and the needle's own wrap treats 340 as
			// -20.
			if(delta < -180f) {
				delta += 360f;
			}
			mHeadingDelta = delta;

			/* Set the bearing and distance (in nautical miles) displays */
			mBearingText.setText(formatBearingString(results[1]));
			// Metres are converted to nautical miles; for example 18520 m is about 10.0.
			mDistanceText.setText(formatDistanceString(results[0]*M_TO_NM));
			// The station name replaces any status message once the fix is usable.
			mNameText.setText(mStationName);
		}
	}


	// ===========================================================
	// Methods for alert dialog box
	// ===========================================================

	private void buildTimerAlertMessage()
	{         
		// Not cancellable, so the user must choose quit or upgrade.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setIcon(R.drawable.ic_menu_notifications);
		builder.setTitle(getResources().getString(R.string.app_name));  

		builder.setMessage(getResources().getString(R.string.timer_expired_alert_string));

		// Quit ends the activity.
		builder.setPositiveButton(R.string.quit_button, new DialogInterface.OnClickListener()
		{
			public void onClick(final DialogInterface dialog, final int id)
			{
				Main.this.finish();
			}
		});

		// Upgrade opens the store page of the package named in the paid_version_package_string
		// resource and then ends this activity.
		builder.setNegativeButton(R.string.upgrade_button, new DialogInterface.OnClickListener()
		{
			public void onClick(final DialogInterface dialog, final int id)
			{
				Intent marketIntent = new Intent(android.content.Intent.ACTION_VIEW, 
						Uri.parse("http://market.android.com/details?id=" + getResources().getString(R.string.paid_version_package_string)));
				startActivity(marketIntent);
				Main.this.finish();
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Asks whether to open the location settings; "No" only closes the dialog.
	 */
	private void buildAlertMessageNoGps()
	{      
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.gps_disabled_alert_string))
		.setCancelable(false)
		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int id) {
				// Opens the system location settings; the user returns to this activity
				// afterwards.
				final Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				startActivity(intent);	
			}
		})
		.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int id) {
				dialog.cancel();
			}
		});
		final AlertDialog alert = builder.create();
		alert.show();	 
	}

	/**
	 * Toasts are posted to the UI thread, so this can be called from engine or download callbacks.
	 */
	protected void toast(final String pMessage) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(Main.this, pMessage, Toast.LENGTH_LONG).show();
			}
		});
	}

	// ===========================================================
	// Helper Routines
	// ===========================================================

	private String formatBearingString(final float brg) {
		// Pads to three digits and drops the fraction: 5.7 gives "005", 45.9 gives "045", 359.9
		// gives "359".
		String brg_text;

		if(brg < 10f) {
			brg_text = "00" + (int)brg;
		} else if(brg < 100f) {
			brg_text = "0" + (int)brg;
		} else {
			brg_text = String.valueOf((int)brg);
		}

		return brg_text;
	}
	private String formatDistanceString(final float dst) {
		String dst_text;

		// Under 100 one decimal place is shown with no leading zero: 12.34 gives "12.3" and 0.5
		// gives ".5"; the decimal separator follows the default locale.
		if(dst < 100f) {
			/* Display with 1 decimal place */
			DecimalFormat df = new DecimalFormat("#.0");
			dst_text = df.format(dst);
		} else if(dst < 999f) {
			// From 100 up to 999 the value is truncated, such as 250.7 to "250"; 999 and above
			// show "999".
			dst_text = String.valueOf((int)dst);
		} else {
			dst_text = "999";
		}
		return dst_text;
	}

	/**
	 * Wraps val into [min, max) by adding or subtracting the span once per loop pass; for example
	 * 370 in 0..360 gives 10, and -190 in -180..180 gives 170.
	 */
	private static double normalizeRange(double val, final double min, final double max) {
		final double step = max-min;
		while(val >= max) val -= step;
		while(val < min) val += step;
		return val;
	}
	
	/**
	 * Same wrap in float; the card, needle and heading code use this version.
	 */
	private static float normalizeRange(float val, final float min, final float max) {
		final float step = max-min;
		while(val >= max) val -= step;
		while(val < min) val += step;
		return val;
	}

	public static float round(float val, int places) {
		// Scales, rounds to the nearest integer and divides back: 3.14159 to 2 places gives
		// 314.159, rounded to 314, then 3.14.
		final float p = (float)Math.pow(10,places);
		return Math.round(val*p)/p;
	}

	/** Performs a linear extrapolation.<br>
	 * E.g. (x1,y1) = (10,20) and (x2,y2) = (15,5) -> for x0=12 returns y0=14
	 * 
	 * @param x0 the independent variable you want to interpolate
	 * @param x1 independent variable
	 * @param y1 dependent variable
	 * @param x2 independent variable
	 * @param y2 dependent variable
	 * 
	 * @return the interpolated value
	 */
	public static double linearExtrapolate(final double x0, final double x1, final double y1, final double x2, final double y2)
	{
		// If x1 equals x2 this divides by zero and the double result is infinite or NaN.
		final double m = (y2-y1)/(x2-x1);
		final double b = y1-(m*x1);
		// The card and needle pass (-180, -5) and (180, 5), for which m is 1/36 and b is 0, so the
		// result is x0/36.
		return m*x0+b;
	}

	/**
	 * Picks a font size from the sprite scale: 0.75 gives 32, 1.0 gives 64 and 1.5 or more gives
	 * 96.
	 */
	private static int getFontScale(final float scale) {
		int font_scale;
		if(scale < 1.0f) {
			font_scale = 32;
		} else if(scale < 1.25f){
			font_scale = 64;
		} else {
			font_scale = 96;
		}
		return font_scale;
	}

	private static String formatFrequencyString(final int freq) {
		String freq_str;

		// Frequency 0 is the stored default for no station, so nothing is shown.
		if(freq == 0) { /* Not tuned to any frequency */
			freq_str = "";
		} else { /* Otherwise just convert the integer to string and return it */
			freq_str = Integer.toString(freq);
		}
		return freq_str;
	}  	
}
