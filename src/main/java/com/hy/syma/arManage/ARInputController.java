/*
 * Drives a Camera from gestures and keys. keyDown and keyUp set pressed flags, and each
 * updatePressed call turns them into rotation and movement scaled by frame time, then records the
 * movement since the previous call in forward. Single-pointer drags pass through touchDragged into
 * process, which rotates the camera around target or pans it sideways. Pinch zoom flows from the
 * nested listener into pinchZoom and zoom. move and rotate let other code push the camera
 * directly, and target follows translations when the matching flag is set, so later rotations
 * pivot on the moved point.
 */
package com.hy.syma.arManage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

/**
 * ARINput
 */
public class ARInputController extends GestureDetector {
    /**
     * Button ids compared in process to pick rotate, pan or forward handling.
     */
    public int rotateButton = 0;

    /**
     * Degrees per second for key rotation, and degrees per full screen-width drag in process.
     */
    public float rotateAngle = 360f;

    public int translateButton = 1;

    /**
     * World units per second for key movement and per full screen-width pan; it also scales scroll
     * zoom.
     */
    public float translateUnits = 10f;

    public int forwardButton = 2;

    /**
     * 拖动策略
     */
    public int activateKey = 0;

    /**
     * Set by keyDown and cleared by keyUp of activateKey; drags are captured only when activateKey
     * is 0 or this is true.
     */
    protected boolean activatePressed;

    public boolean alwaysScroll = true;

    /**
     * Negative, so one scroll step with translateUnits 10 gives zoom(-1), moving the camera one
     * unit against its view direction.
     */
    public float scrollFactor = -0.1f;

    public float pinchZoomFactor = 10f;

    public boolean autoUpdate = true;

    public Vector3 target = new Vector3();

    public boolean translateTarget = true;

    public boolean forwardTarget = true;

    public boolean scrollTarget = false;

    public int forwardKey = Input.Keys.W;

    public int backwardKey = Input.Keys.S;

    public int rightKey = Input.Keys.D;

    public int leftKey = Input.Keys.A;

    public int rotateRightKey = Input.Keys.Q;

    public int rotateLeftKey = Input.Keys.E;

    protected CameraGestureListener gestureListener;

    /**
     * Bitmask of pointers that are down, bit n for pointer n.
     */
    private int touched;

    private boolean multiTouch;

    protected boolean forwardPressed;

    protected boolean backwardPressed;

    protected boolean rotateRightPressed;

    protected boolean rotateLeftPressed;

    protected boolean leftPressed;

    protected boolean rightPressed;

    /**
     * Button being dragged, or -1 when none is captured.
     */
    protected int button = -1;

    /**
     * Scratch vectors overwritten on each call, so their values never carry over between calls.
     */
    private final Vector3 tmpV1 = new Vector3();
    private final Vector3 tmpV2 = new Vector3();
    public Camera camera;


    /**
     * 添加前旋转后的速度
     */
    private Vector3 forward = new Vector3();

    /**
     * Camera position at the previous updateForward call; it starts at the origin.
     */
    private Vector3 lastPosition = new Vector3();

    /**
     * 暂时不做使用
     *
     * @param simple
     * @param camera
     */
    protected ARInputController(CameraGestureListener simple, Camera camera) {
        super(simple);
        // The back-link lets the listener's zoom callback reach pinchZoom.
        this.gestureListener = simple;
        gestureListener.controller = this;
        this.camera = camera;

    }

    /**
     * 暂未做initialTarget
     *
     * @param simple
     * @param camera
     * @param initialTarget
     */
    protected ARInputController(CameraGestureListener simple, Camera camera, Vector3 initialTarget) {
        super(simple);
        this.gestureListener = simple;
        gestureListener.controller = this;
        this.camera = camera;

    }

    public ARInputController(Camera camera) {
        this(new CameraGestureListener(), camera);
    }

    public ARInputController(Camera camera, Vector3 initialTarget) {
        this(new CameraGestureListener(), camera, initialTarget);
    }



    /**
     * 长点击isTouched
     *
     * @param duration 持续时间
     * @return boolean
     */
    @Override
    public boolean isLongPressed(float duration) {
        return super.isLongPressed(duration);
    }

    /**
     * 长按 pressed
     *
     * @return boolean
     */
    @Override
    public boolean isLongPressed() {
        return super.isLongPressed();
    }


    /**
     * 前进
     *
     * @param forwardPressed forwardPressed
     */
    public void setForwardPressed(boolean forwardPressed) {
        this.forwardPressed = forwardPressed;
    }

    public void updatePressed() {


        // The camera moves only when a flag is set, but updateForward runs on every call, so
        // forward falls to zero once the camera stops.
        if (rotateRightPressed || rotateLeftPressed || forwardPressed || backwardPressed || leftPressed || rightPressed)
            updateCamera();


        updateForward();
    }

    public void updateCamera() {
        // Frame time makes the speed independent of frame rate: at 0.016 s with rotateAngle 360,
        // one frame turns 5.76 degrees.
        float delta = Gdx.graphics.getDeltaTime();
        if (rotateRightPressed) {
            camera.rotate(camera.up, -delta * rotateAngle);
        }
        if (rotateLeftPressed) {
            camera.rotate(camera.up, delta * rotateAngle);
        }
        if (forwardPressed) {
            // Forward and backward follow the full view direction, including its y part, unlike
            // the flattened sideways moves below.
            camera.translate(tmpV1.set(camera.direction).scl(delta * translateUnits));
            if (forwardTarget) {
                target.add(tmpV1);
            }
        }
        if (backwardPressed) {
            camera.translate(tmpV1.set(camera.direction).scl(-delta * translateUnits));
            if (forwardTarget) {
                target.add(tmpV1);
            }
        }
        if (leftPressed) {

            // The direction is copied so the camera's own vector stays untouched. Facing (0,0,-1),
            // rotating by -90 degrees about world Y gives (1,0,0), and the negative scale then
            // moves the camera toward -x, its left.
            Vector3 direction = camera.direction.cpy();
            direction = direction.rotate(new Vector3(0, 1, 0), -90);


            tmpV1.set(direction).scl(-delta * translateUnits);
            // Zeroing y keeps sideways movement horizontal even when the camera looks up or down.
            tmpV1.y = 0;
            camera.translate(tmpV1);
            if (forwardTarget) {
                target.add(tmpV1);
            }
        }
        if (rightPressed) {
            Vector3 direction = camera.direction.cpy();
            direction = direction.rotate(new Vector3(0, 1, 0), 90);

            tmpV1.set(direction).scl(-delta * translateUnits);
            tmpV1.y = 0;
            camera.translate(tmpV1);
            if (forwardTarget) {
                target.add(tmpV1);
            }
        }
        if (autoUpdate) camera.update();
    }

    public void updateForward() {

        // One tenth of the position change since the last call: a move from (0,0,0) to (2,0,4)
        // gives (0.2,0,0.4). A new vector is assigned each time, so an earlier getForward result
        // keeps its old value.
        forward =  camera.position.cpy().sub(lastPosition).scl(0.1f);
        lastPosition.set( camera.position);
    }

    /**
     * 从外部进行触发
     *
     * @param screenX
     * @param screenY
     * @param pointer
     * @param button
     * @return
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Sets this pointer's bit; with pointers 0 and 1 down the mask is 3, which is not a power
        // of two, so the drag button is dropped.
        multiTouch = !MathUtils.isPowerOfTwo(touched |= (1 << pointer));
        if (multiTouch)
            this.button = -1;
        else if (this.button < 0 && (activateKey == 0 || activatePressed)) {
            // Recording the start point makes the first drag delta measure from where the touch
            // began.
            startX = screenX;
            startY = screenY;
            this.button = button;
        }
        // Reports the event as handled whenever no activation key is required, even if the
        // detector did not use it.
        return super.touchDown(screenX, screenY, pointer, button) || (activateKey == 0 || activatePressed);
    }

    /**
     * 从外部进行触发
     *
     * @param screenX
     * @param screenY
     * @param pointer
     * @param button
     * @return
     */
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        multiTouch = !MathUtils.isPowerOfTwo(touched &= ~(1 << pointer));
        // Only lifting the captured button releases it, so a second button going up leaves the
        // drag alive.
        if (button == this.button) this.button = -1;
        return super.touchUp(screenX, screenY, pointer, button) || activatePressed;
    }


    /**
     * touchDragged 触发调用 process，竖直方向的拖动不生效
     */
    protected boolean process(float deltaX, float deltaY, int button) {
        // Only the turn about world Y through target changes the camera, because the first
        // rotateAround uses a 0 angle. A quarter-width drag with rotateAngle 360 turns -90
        // degrees.
        if (button == rotateButton) {
            tmpV1.set(camera.direction).crs(camera.up).y = 0f;
            camera.rotateAround(target, tmpV1.nor(), rotateAngle * 0f);
            camera.rotateAround(target, Vector3.Y, deltaX * -rotateAngle);
        } else if (button == translateButton) {
            // Pans along the right vector (direction × up): a drag of 0.1 screen width with
            // translateUnits 10 moves one unit opposite that vector.
            camera.translate(tmpV1.set(camera.direction).crs(camera.up).nor().scl(-deltaX * translateUnits));
            camera.translate(tmpV2.set(camera.up).scl(-0f * translateUnits));
            // Moving target with the pan keeps the rotation pivot at the same place relative to
            // the camera.
            if (translateTarget) target.add(tmpV1).add(tmpV2);
        } else if (button == forwardButton) {
            camera.translate(tmpV1.set(camera.direction).scl(translateUnits * 0f));
            if (forwardTarget) target.add(tmpV1);
        }
        if (autoUpdate) camera.update();
        return true;
    }

    private float startX, startY;

    /**
     * 移动相机位置，数据流监听
     */
    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        // GestureDetector sees the drag first; if it used the event, or no button is captured, the
        // camera stays put.
        boolean result = super.touchDragged(screenX, screenY, pointer);
        if (result || button < 0) return result;
        // Deltas are fractions of the screen size, and y is flipped because screen y grows
        // downward.
        float deltaX = (screenX - startX) / Gdx.graphics.getWidth();
        float deltaY = (startY - screenY) / Gdx.graphics.getHeight();
        startX = screenX;
        startY = screenY;
        return process(deltaX, deltaY, button);
    }

    @Override
    public boolean scrolled(int amount) {
        return zoom(amount * scrollFactor * translateUnits);
    }

    public boolean zoom(float amount) {
        // Blocked only when alwaysScroll is off and a required activation key is not held.
        if (!alwaysScroll && activateKey != 0 && !activatePressed) return false;
        camera.translate(tmpV1.set(camera.direction).scl(amount));
        if (scrollTarget) target.add(tmpV1);
        if (autoUpdate) camera.update();
        return true;
    }



    /**
     * 旋转中心点
     *
     * @param deltaX
     */
    public void rotate(float deltaX) {
        // Turns around target by deltaX × -10 degrees about world Y, so deltaX 3 gives -30
        // degrees; the 0-degree call leaves the camera unchanged.
        tmpV1.set(camera.direction).crs(camera.up).y = 0f;
        camera.rotateAround(target, tmpV1.nor(), 0f);
        camera.rotateAround(target, Vector3.Y, deltaX * -10f);
        if (autoUpdate) camera.update();
    }

    public void move(final boolean isLeft, final float moveUnit) {
        if (isLeft) {
            moveLeft(moveUnit);
        } else {
            moveRight(moveUnit);
        }
    }

    /**
     * 向左移动
     *
     * @param moveUnit 移动速度
     */
    private void moveLeft(float moveUnit) {


        // Same math as left movement in updateCamera, but moveUnit is a distance for this call and
        // is not scaled by frame time.
        Vector3 direction = camera.direction.cpy();

        direction = direction.rotate(new Vector3(0, 1, 0), -90);


        tmpV1.set(direction).scl(-moveUnit);
        tmpV1.y = 0;
        camera.translate(tmpV1);
        if (forwardTarget) {
            target.add(tmpV1);
        }
        if (autoUpdate) camera.update();
    }

    /**
     * 向右移动
     *
     * @param moveUnit 移动速度
     */
    private void moveRight(float moveUnit) {


        Vector3 direction = camera.direction.cpy();
        // Rotating by +90 degrees instead of -90 flips the sideways vector, so the same negative
        // scale moves the camera right.
        direction = direction.rotate(new Vector3(0, 1, 0), 90);

        tmpV1.set(direction).scl(-moveUnit);
        tmpV1.y = 0;
        camera.translate(tmpV1);
        if (forwardTarget) {
            target.add(tmpV1);
        }
        if (autoUpdate) camera.update();
    }


    protected boolean pinchZoom(float amount) {
        // The listener passes amount as a fraction of the shorter screen side, and pinchZoomFactor
        // turns that into world units.
        return zoom(pinchZoomFactor * amount);
    }

    @Override
    public boolean keyDown(int keycode) {
        // Checked outside the else-if chain, so a key bound both as activateKey and as a movement
        // key sets both flags.
        if (keycode == activateKey) activatePressed = true;
        if (keycode == forwardKey) {
            forwardPressed = true;
        } else if (keycode == backwardKey) {
            backwardPressed = true;
        } else if (keycode == rotateRightKey) {
            rotateRightPressed = true;
        } else if (keycode == rotateLeftKey) {
            rotateLeftPressed = true;
        } else if (keycode == leftKey) {
            leftPressed = true;
        } else if (keycode == rightKey) {
            rightPressed = true;
        }
        // Returns false so the key still reaches other input processors.
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        if (keycode == activateKey) {
            activatePressed = false;
            // Releasing the activation key also drops any captured drag button.
            button = -1;
        }
        if (keycode == forwardKey) {
            forwardPressed = false;
        } else if (keycode == backwardKey) {
            backwardPressed = false;
        } else if (keycode == rotateRightKey) {
            rotateRightPressed = false;
        } else if (keycode == rotateLeftKey) {
            rotateLeftPressed = false;
        } else if (keycode == leftKey) {
            leftPressed = false;
        } else if (keycode == rightKey) {
            rightPressed = false;
        }
        return false;
    }

    public Vector3 getForward() {
        return forward;
    }

    /**
     * 相机手势监听
     */
    protected static class CameraGestureListener extends GestureAdapter {
        public ARInputController controller;

        private float previousZoom;

        @Override
        public boolean touchDown(float x, float y, int pointer, int button) {
            // Reset at the start of each touch so a new pinch measures from zero.
            previousZoom = 0;
            return false;
        }



        @Override
        public boolean zoom(float originalDistance, float currentDistance) {
            // newZoom is the total change in finger distance since the pinch began, and amount is
            // the part since the last callback. Distances 100→130 and then 100→150 give amounts 30
            // and then 20; on a 1080×1920 screen 20/1080 × 10 ≈ 0.185 units.
            float newZoom = currentDistance - originalDistance;
            float amount = newZoom - previousZoom;
            previousZoom = newZoom;
            float w = Gdx.graphics.getWidth(), h = Gdx.graphics.getHeight();
            return controller.pinchZoom(amount / ((w > h) ? h : w));
        }


        /**
         * Returning false from these callbacks leaves those gestures unhandled by this listener.
         */
        @Override
        public boolean tap(float x, float y, int count, int button) {
            return false;
        }

        @Override
        public boolean longPress(float x, float y) {
            return false;
        }

        @Override
        public boolean fling(float velocityX, float velocityY, int button) {
            return false;
        }

        @Override
        public boolean pan(float x, float y, float deltaX, float deltaY) {
            return false;
        }

        @Override
        public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
            return false;
        }
    }
}
