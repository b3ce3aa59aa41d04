/*
 * Renders a shader into an offscreen frame buffer, whose color texture is shown through an image
 * stretched over the world. Each frame the caller calls renderShaderStart and, only when it
 * returns true, draws and then calls renderShaderEnd or renderShaderBatchEnd, because only a true
 * start has begun the buffer and the batch. renderShaderStart returns false once dispose has
 * cleared the buffer and throttles drawing to the fps set by setFPS. In adaptive mode it also
 * grows or shrinks the buffer through resize based on frame counts per sample. The end methods
 * flush the batch into the buffer and advance the shader time.
 */
package de.belladex.hasi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.IntMap;

public class ShaderBuffer {

   public final boolean adaptive;
   public final int minSize;
   public final float timeStep;
   public final Texture texture;
   public final ExtendedImage image;
   public final boolean scaleToScreen;
   /**
    * Net votes per buffer size, held between -2 and 2 by the checks in renderShaderStart.
    */
   public final IntMap<Integer> sizeVotes;
   /**
    * used for building averages on measurements over several samples
    */
   public float sampleInterval;
   /**
    * frame count per sampling interval at or above which the buffer may grow
    */
   public float sampleFrameThreshold;
   public int currentSize;
   /**
    * count time since last evaluation, reset periodically every sampling interval
    */
   public float sampleTime;
   /**
    * count frames since last evaluation
    */
   public int frameCount;
   /**
    * running vote towards growing (positive) or shrinking (negative) the buffer
    */
   public int trend;
   public float time;
   public final ShaderProgram shader;
   public FrameBuffer frameBuffer;
   /**
    * When true, resize disposes the old buffer before creating the new one; otherwise it copies
    * the old content into the new buffer first, which needs the image to be on a stage.
    */
   public boolean reuseBuffer;
   public float frameDuration;
   public float frameAccumulator;
   public int maxSize;
   public int skipFrames;
   public int sizeStep;
   public final boolean wrapTime;

   public ShaderBuffer(int screenSize, ShaderProgram shader, float time, float timeStep, String textureName, boolean adaptive, boolean scaleToScreen, int minSize, int maxSize) {
      this(screenSize, screenSize, shader, time, timeStep, textureName, adaptive, scaleToScreen, minSize, maxSize);
   }
   public ShaderBuffer(int screenSize, ShaderProgram shader, float time, float timeStep, String textureName, boolean adaptive, boolean scaleToScreen) {
      this(screenSize, screenSize, shader, time, timeStep, textureName, adaptive, scaleToScreen, 128, 2048);
   }

   public ShaderBuffer(int screenWidth, int screenHeight, ShaderProgram shader, float time, float timeStep, String textureName) {
      this(screenWidth, screenHeight, shader, time, timeStep, textureName, false, false, 128, 1024);
   }

   public ShaderBuffer(int screenWidth, int screenHeight, ShaderProgram shader, float time, float timeStep, String textureName, boolean adaptive, boolean scaleToScreen, int minSize, int maxSize) {
      this.time = time;
      this.timeStep = timeStep;
      this.minSize = minSize;
      this.maxSize = maxSize;
      setFPS(60);
      this.currentSize = screenWidth;
      this.trend = 3;
      this.sizeStep = 64;
      this.adaptive = adaptive;
      this.scaleToScreen = scaleToScreen;
      this.reuseBuffer = true;
      this.wrapTime = true;
      this.skipFrames = 2;
      this.sizeVotes = new IntMap<Integer>();
      if (adaptive) {
         resize(screenWidth);
      } else {
         frameBuffer = new FrameBuffer(Pixmap.Format.RGB888, screenWidth, screenHeight, false);
      }
         
      image = new ExtendedImage(new TextureRegion(frameBuffer.getColorBufferTexture()));
      image.setBounds(0, 0, SingletonAbstract.worldWidth, SingletonAbstract.worldHeight);
      this.shader = shader;
      texture = ((GameAbstract) Gdx.app.getApplicationListener()).getSingleton().getAssets().getLoadTexture(textureName);
   }

   private void resize(int size) {
      int w, h;
      if (scaleToScreen) {
         // With scaleToScreen, one edge follows the screen ratio, e.g. size 512 on a 1080x1920
         // portrait screen gives 512x910; in landscape the scaled value becomes the width and size
         // the height.
         h = MathUtils.round(size * ((float) SingletonAbstract.screenHeight / (float) SingletonAbstract.screenWidth));
         if (SingletonAbstract.isLandscape) {
            w = h;
            h = size;
         } else w = size;
      } else {
         w = h = size;
      }

      if (reuseBuffer) {
         if (frameBuffer != null) {
            frameBuffer.dispose();
         }
         frameBuffer = new FrameBuffer(Pixmap.Format.RGB888, w, h, false);
      } else {
         FrameBuffer oldBuffer;
         FrameBuffer newBuffer = new FrameBuffer(Pixmap.Format.RGB888, w, h, false);
         if (image != null) {
            ExtendedImage sourceImage = new ExtendedImage(new TextureRegion(frameBuffer.getColorBufferTexture()));
            // The negative height flips the region vertically, since frame buffer textures are
            // stored upside down.
            sourceImage.setBounds(0, SingletonAbstract.worldHeight, SingletonAbstract.worldWidth, -SingletonAbstract.worldHeight);
            Batch batch = image.getStage().getBatch();
            newBuffer.begin();
            batch.begin();
            batch.draw(sourceImage.getRegion(), 0, 0);
            sourceImage.draw(batch, 1);
            batch.end();
            newBuffer.end();
         }
         oldBuffer = frameBuffer;
         frameBuffer = newBuffer;
         if (oldBuffer != null)
            oldBuffer.dispose();
      }
      // In the constructor image is still null, so the constructor builds it from the new buffer
      // instead.
      if (image != null) image.setRegion(new TextureRegion(frameBuffer.getColorBufferTexture()));
   }

   public void dispose() {
      if (frameBuffer != null) {
         frameBuffer.dispose();
         frameBuffer = null;
      }
   }

   public ExtendedImage getImage() {
      return image;
   }

   /**
    * End current frame.
    */
   public void renderShaderBatchEnd(Batch batch) {
      // unset shader and end
      batch.setShader(null);
      // The batch must end before the buffer so its pending draws are flushed into the buffer
      // rather than the screen.
      batch.end();
      // stop drawing into the frame buffer
      frameBuffer.end();
      if (wrapTime) {
         time += timeStep;
         // E.g. with timeStep 0.5, time goes from 1000 straight to 0, because the next value,
         // 1000.5, exceeds 1000; a negative timeStep restarts as soon as time drops below 0.
         if (time < 0 || time > 1000) {
            time = 0;
         }
      }
   }

   /**
    * Apply any postprocessing.
    */
   public void renderShaderEnd(Batch batch) {
      batch.draw(texture, 0, 0, SingletonAbstract.worldWidth, SingletonAbstract.worldHeight, 0, 0, texture.getWidth(), texture.getHeight(), false, false);
      renderShaderBatchEnd(batch);
   }

   /**
    * Start a frame.
    *
    * @return true if the frame should be drawn
    */
   public boolean renderShaderStart(Batch batch, float delta) {
      if (frameBuffer == null) return false;
      // Counting happens before the throttle, so frameCount measures calls rather than drawn
      // frames.
      frameCount += 1;
      sampleTime += delta;
      frameAccumulator += delta;
      // The remainder carries over, so at 30 fps with 60 Hz deltas roughly every second call
      // draws; setFPS preloads one full duration, so the first call draws.
      if (frameAccumulator < frameDuration) return false;
      frameAccumulator -= frameDuration;
      if (adaptive && this.sampleTime >= sampleInterval) {
         int oldSize;
         boolean recommend = frameCount >= sampleFrameThreshold;
         sampleTime = 0;
         frameCount = 0;
         trend += recommend ? 1 : -1;
         // the first evaluations ignore upward votes
         boolean skip = false;
         // The vote still changed trend; only the resize step is skipped. Starting from trend 3,
         // three upward samples give 4 and 5 while skipped and 6 on the third, which grows the
         // buffer by sizeStep and resets trend to 0.
         if (skipFrames > 0) {
            skipFrames -= 1;
            skip = recommend;
         }
         if (!skip) {
            // At maxSize, growth leaves the size unchanged and trend is not reset, so trend keeps
            // rising; above 60 it is capped and that evaluation changes nothing.
            if (trend > 60) {
               trend = 60;
            } else {
               oldSize = currentSize;
               if (trend > 4) {
                  sizeVotes.put(oldSize, sizeVotes.get(oldSize, 0) + 1);
                  // detect and extinguish flip-flop oscillations
                  if (sizeVotes.get(currentSize, 0) > 1) {
                     sizeVotes.put(currentSize, 2);
                  }
                  // Grows only into a size whose vote count is not negative.
                  if (sizeVotes.get(currentSize + sizeStep, 0) >= 0)
                     currentSize += sizeStep;
               } else if (trend < -4) {
                  // trend reaches -5 here and is held at -4, so if the size cannot shrink further,
                  // the next downward sample triggers again.
                  trend = -4;
                  sizeVotes.put(oldSize, sizeVotes.get(oldSize, 0) - 1);
                  if (sizeVotes.get(currentSize) < -1) {
                     sizeVotes.put(currentSize, -2);
                     if (maxSize > currentSize)
                        maxSize = currentSize;
                  }
                  currentSize -= sizeStep;
                  // use finer steps after the first shrink
                  sizeStep = 32;
               }
               maxSize = MathUtils.clamp(maxSize, minSize, SingletonAbstract.screenWidth);
               currentSize = MathUtils.clamp(currentSize, minSize, maxSize);
               // A change clears trend, so the next change needs five votes in one direction.
               if (currentSize != oldSize) {
                  trend = 0;
                  resize(currentSize);
               }
            }
         }
      }
      frameBuffer.begin();
      batch.begin();
      // bind shader
      batch.setShader(shader);
      shader.setUniformf("time", time);
      return true;
   }

   public void setFPS(int fps) {
      frameDuration = 1f / fps;
      frameAccumulator = frameDuration;
      sampleInterval = 0.5f;
      sampleTime = 0;
      frameCount = 0;
      // The threshold is half the display refresh rate, e.g. 60 Hz gives 30 calls per 0.5 s
      // sample; calling setFPS also restarts the current sample.
      sampleFrameThreshold = Gdx.graphics.getDisplayMode().refreshRate * sampleInterval;
   }
}
