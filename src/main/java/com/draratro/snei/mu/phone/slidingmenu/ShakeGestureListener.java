package com.draratro.snei.mu.phone.slidingmenu;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import net.simonvt.menudrawer.MenuDrawer;

/**
 * This is the shake gesture listener class that opens or closes the slide
 * menu based on the motion recorded by the gravity and linear acceleration
 * sensors
 * 
 */
class ShakeGestureListener implements SensorEventListener {
	final SlidingMenuController controller;

	ShakeGestureListener(SlidingMenuController c) {
		controller = c;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		switch (event.sensor.getType()) {
		case Sensor.TYPE_GRAVITY:
			float direction = event.values[0];
			// The difference is cut to a byte before the test, so only whole-unit jumps count. For
			// example, 9.8 - 8.5 = 1.3 becomes 1, which is not above 1.
			float deltaDirection = (byte) (controller.shakeSpeed - direction);
			controller.shakeSpeed = direction;
			if (Math.abs(deltaDirection) > 1.0f) {
				// A rising x reading marks right and a falling one marks left. The mark persists
				// until a later jump overwrites it.
				controller.pendingAction = deltaDirection < 0 ? "DIRECTION_RIGHT" : "DIRECTION_LEFT";
			}
			break;
		case Sensor.TYPE_LINEAR_ACCELERATION:
			controller.lastUpdateTime = Math.abs(controller.shakeStartTime
					- (controller.shakeStartTime = (long) (event.timestamp * 0.00000001f)));
			controller.deltaX = Math.abs(controller.lastX - (controller.lastX = event.values[0]));
			controller.deltaY = Math.abs(controller.lastY - (controller.lastY = event.values[1]));
			controller.deltaZ = Math.abs(controller.lastZ - (controller.lastZ = event.values[2]));
			break;
		default:
			return;
		}

		// This runs after either sensor's event, using the last stored deltas. A zero gap skips
		// it, which also keeps the division below from dividing by zero.
		if (controller.lastUpdateTime > 0) {
			if (Math.abs(controller.deltaX) > 3) {
				// Y is replaced by X when Y exceeds half of X. Z is then compared the same way
				// against the possibly replaced Y.
				controller.deltaY = controller.deltaY > (controller.deltaX / 2) ? controller.deltaX : controller.deltaY;
				controller.deltaZ = controller.deltaZ > (controller.deltaY / 2) ? controller.deltaY : controller.deltaZ;
				float fLinearVel = ((float) Math.sqrt(controller.deltaX * controller.deltaX + controller.deltaY * controller.deltaY
						+ controller.deltaZ * controller.deltaZ)) / controller.lastUpdateTime;
				MenuDrawer menu = controller.slidingMenu;
				if (menu != null) {
					// sensorsActive is static, so the first shake over 5 peeks the drawer once for
					// all controllers. Later shakes over 10 open or close it, depending on
					// pendingAction and the drawer state.
					if (!SlidingMenuController.sensorsActive && fLinearVel > 5.0) {
						menu.peekDrawer(0, 0);
						SlidingMenuController.sensorsActive = true;
					} else if (fLinearVel > 10) {
						if (controller.pendingAction.equals("DIRECTION_LEFT") && controller.slidingMenu.getDrawerState() == MenuDrawer.STATE_CLOSED)
							menu.openMenu();
						else if (controller.pendingAction.equals("DIRECTION_RIGHT") && controller.slidingMenu.getDrawerState() == MenuDrawer.STATE_OPEN)
							menu.closeMenu();
					}
				}
			}
		}
	}
}
