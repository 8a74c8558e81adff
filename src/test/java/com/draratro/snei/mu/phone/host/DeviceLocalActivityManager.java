/*
 * Shadow that keeps each child in a map by id and in a list in start order; the group's dispatch
 * calls set the manager's own state, and moveToState walks a child's controller one lifecycle step
 * at a time toward that state. startActivity needs dispatchCreate to have run first.
 * dispatchCreate can seed children from a saved bundle with no intent, and these stay unbuilt
 * until startActivity gives them one. Private fields of Activity are written by reflection, since
 * the child is built outside the framework's launch path.
 */
package com.draratro.snei.mu.phone.host;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;

/**
 * Robolectric's shadow of LocalActivityManager, hosting an ActivityGroup's children as a device does (the
 * framework's own code launches them through ActivityThread internals that Robolectric doesn't run): each child is
 * an activity of the app with the group as its parent, built by Robolectric and moved through its lifecycle with
 * the group's (created and started on start, resumed while the group is resumed; in single mode only the child
 * started last is resumed); its window is what the group shows. Starting an id again with the same activity class
 * reuses the child unless the intent differs or asks to clear the top (then it is destroyed and made anew).
 * Registered for every test in robolectric.properties, with {@link DeviceActivityGroup}.
 */
@Implements(LocalActivityManager.class)
public class DeviceLocalActivityManager {

    /**
     * Codes are ordered like the lifecycle so moveToState can test a target with >= and <=.
     */
    private static final int INITIALIZING = 0;
    private static final int CREATED = 2;
    private static final int STARTED = 3;
    private static final int RESUMED = 4;
    private static final int DESTROYED = 5;
    /**
     * Looked up once when the class is initialised; field() throws IllegalStateException if
     * Activity has no such declared field.
     */
    private static final Field PARENT = field("mParent");
    private static final Field FINISHED = field("mFinished");

    /** A child: its id, its last intent, and the activity (null until made, after destroyed). */
    private static final class Child {
        final String id;
        Intent intent;
        ActivityController<? extends Activity> controller;
        Window window;
        /**
         * A saved bundle from dispatchCreate or saveInstanceState; create, restore and postCreate
         * use it once when the child is built, and it is then cleared.
         */
        Bundle instanceState;
        /**
         * The child's own lifecycle state, distinct from the manager's state below.
         */
        int state = INITIALIZING;

        Child(String id, Intent intent) {
            this.id = id;
            this.intent = intent;
        }

        /**
         * Null before the child is built and after destroy, which clears the controller.
         */
        Activity activity() {
            return controller == null ? null : controller.get();
        }
    }

    private Activity parent;
    private boolean singleMode;
    /**
     * children and order hold the same Child objects and are always added to and removed from
     * together; order fixes the sequence in which saves, dispatches and destroys visit children.
     */
    private final Map<String, Child> children = new HashMap<String, Child>();
    private final List<Child> order = new ArrayList<Child>();
    /**
     * Set only in single mode (by show) and cleared by destroy, so getCurrentActivity and
     * getCurrentId give null when not in single mode.
     */
    private Child resumed;
    /**
     * Once any dispatchPause(true) has been seen it stays true, and a later dispatchDestroy(false)
     * still finishes every child.
     */
    private boolean finishing;
    private int state = INITIALIZING;

    @Implementation
    protected void __constructor__(Activity parent, boolean singleMode) {
        this.parent = parent;
        this.singleMode = singleMode;
    }

    @Implementation
    protected Window startActivity(String id, Intent intent) {
        // Manager state leaves INITIALIZING only in dispatchCreate.
        if (state == INITIALIZING) {
            throw new IllegalStateException("Activities can't be added until the containing group has been created.");
        }
        Child r = children.get(id);
        boolean sameIntent = false;
        if (r == null) {
            r = new Child(id, intent);
            children.put(id, r);
            order.add(r);
        } else if (r.intent != null) {
            // filterEquals compares action, data, type, class, package and categories but not
            // extras, so a start with new extras alone still counts as the same intent.
            sameIntent = r.intent.filterEquals(intent);
        }
        // In single mode the previously shown child is paused before another is shown, so at most
        // one child is resumed.
        if (singleMode && resumed != null && resumed != r && state == RESUMED) {
            moveToState(resumed, STARTED);
        }
        if (r.activity() != null) {
            // The intent must name a component; its class name is compared with the live child's
            // class.
            boolean sameClass = r.activity().getClass().getName().equals(intent.getComponent().getClassName());
            // Single top delivers the intent to the live child through newIntent, even when the
            // intent differs.
            if (sameClass && (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                r.intent = intent;
                r.controller.newIntent(intent);
                return show(r);
            }
            if (sameClass && sameIntent && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0) {
                r.intent = intent;
                return show(r);
            }
            // Any other case finishes the old child, which also drops its saved state, before a
            // new one is built.
            destroy(r, true);
        }
        r.intent = intent;
        // Resetting to INITIALIZING makes moveToState build a fresh activity; a child restored by
        // dispatchCreate reaches here with its bundle kept, so it is rebuilt from that state.
        r.state = INITIALIZING;
        return show(r);
    }

    private Window show(Child r) {
        // A newly built child ends started (or resumed if the manager is resumed) even when the
        // manager is only created; the returned window is the one set while building.
        moveToState(r, state);
        if (singleMode) {
            resumed = r;
        }
        return r.window;
    }

    private void moveToState(Child r, int desired) {
        if (r.state == DESTROYED) {
            return;
        }
        if (r.state == INITIALIZING) {
            if (r.intent == null) {
                // A child restored by dispatchCreate has no intent yet and waits for
                // startActivity.
                return; // restored, not yet started again
            }
            Class<? extends Activity> type;
            try {
                // asSubclass throws ClassCastException if the named class is not an Activity.
                type = Class.forName(r.intent.getComponent().getClassName(), true,
                        DeviceLocalActivityManager.class.getClassLoader()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("no activity " + r.intent.getComponent(), e);
            }
            r.controller = Robolectric.buildActivity(type, r.intent);
            Activity child = r.controller.get();
            set(PARENT, child, parent);
            ((ShadowActivity) Shadow.extract(child)).setParent(parent);
            // Parent is set in both the real field and Robolectric's shadow, and the window is
            // nested in the group's, before create so onCreate already sees them.
            child.getWindow().setContainer(parent.getWindow());
            r.controller.create(r.instanceState);
            r.window = child.getWindow();
            // A child that called finish() in onCreate is neither started nor post-created.
            if (!child.isFinishing()) {
                r.controller.start();
                // Restore comes between onStart and onPostCreate, the order the framework uses.
                if (r.instanceState != null) {
                    r.controller.restoreInstanceState(r.instanceState);
                }
                r.controller.postCreate(r.instanceState);
            }
            r.instanceState = null;
            r.state = STARTED;
            if (desired == RESUMED) {
                r.controller.resume();
                r.state = RESUMED;
            }
            return;
        }
        // The steps run in this order and each reads the state left by the one before: CREATED to
        // RESUMED runs restart then resume; RESUMED to CREATED runs pause then stop.
        if (r.state == CREATED && desired >= STARTED) {
            r.controller.restart();
            r.state = STARTED;
        }
        if (r.state == STARTED && desired == RESUMED) {
            r.controller.resume();
            r.state = RESUMED;
        }
        if (r.state == RESUMED && desired <= STARTED) {
            r.controller.pause();
            r.state = STARTED;
        }
        if (r.state == STARTED && desired == CREATED) {
            r.controller.stop();
            r.state = CREATED;
        }
    }

    /**
     * With finish, mFinished is set so isFinishing() reports true during teardown; the child is
     * first stopped so pause and stop callbacks run before destroy. Without finish the saved
     * bundle is kept for a later rebuild. Returns the window it had, null if never built.
     */
    private Window destroy(Child r, boolean finish) {
        Window window = r.window;
        if (r.activity() != null) {
            if (finish) {
                set(FINISHED, r.activity(), true);
            }
            moveToState(r, CREATED);
            r.controller.destroy();
        }
        r.controller = null;
        r.window = null;
        if (finish) {
            r.instanceState = null;
        }
        r.state = DESTROYED;
        if (resumed == r) {
            resumed = null;
        }
        return window;
    }

    @Implementation
    protected Window destroyActivity(String id, boolean finish) {
        Child r = children.get(id);
        Window window = null;
        if (r != null) {
            window = destroy(r, finish);
            if (finish) {
                children.remove(id);
                order.remove(r);
            }
        }
        return window;
    }

    @Implementation
    protected Activity getCurrentActivity() {
        return resumed != null ? resumed.activity() : null;
    }

    @Implementation
    protected String getCurrentId() {
        return resumed != null ? resumed.id : null;
    }

    @Implementation
    protected Activity getActivity(String id) {
        Child r = children.get(id);
        return r != null ? r.activity() : null;
    }

    @Implementation
    protected void dispatchCreate(Bundle state) {
        if (state != null) {
            for (String id : state.keySet()) {
                Bundle childState = state.getBundle(id);
                Child r = children.get(id);
                if (r != null) {
                    r.instanceState = childState;
                } else {
                    r = new Child(id, null);
                    r.instanceState = childState;
                    children.put(id, r);
                    order.add(r);
                }
            }
        }
        this.state = CREATED;
    }

    @Implementation
    protected Bundle saveInstanceState() {
        Bundle state = null;
        for (Child r : order) {
            if (state == null) {
                state = new Bundle();
            }
            if ((r.instanceState != null || r.state == RESUMED) && r.activity() != null) {
                Bundle childState = new Bundle();
                r.controller.saveInstanceState(childState);
                r.instanceState = childState;
            }
            if (r.instanceState != null) {
                state.putBundle(r.id, r.instanceState);
            }
        }
        return state;
    }

    @Implementation
    protected void dispatchResume() {
        state = RESUMED;
        if (singleMode) {
            if (resumed != null) {
                moveToState(resumed, RESUMED);
            }
        } else {
            // Iterates over a copy so a callback that starts or destroys a child cannot break the
            // loop.
            for (Child r : new ArrayList<Child>(order)) {
                moveToState(r, RESUMED);
            }
        }
    }

    @Implementation
    protected void dispatchPause(boolean finishing) {
        if (finishing) {
            // Only a true value is recorded; a later false does not clear it.
            this.finishing = true;
        }
        state = STARTED;
        if (singleMode) {
            if (resumed != null) {
                moveToState(resumed, STARTED);
            }
        } else {
            for (Child r : new ArrayList<Child>(order)) {
                moveToState(r, STARTED);
            }
        }
    }

    @Implementation
    protected void dispatchStop() {
        state = CREATED;
        // Every child is stopped, in single mode too, since all were started.
        for (Child r : new ArrayList<Child>(order)) {
            moveToState(r, CREATED);
        }
    }

    @Implementation
    protected HashMap<String, Object> dispatchRetainNonConfigurationInstance() {
        HashMap<String, Object> instances = null;
        for (Child r : order) {
            Object instance = r.activity() != null ? r.activity().onRetainNonConfigurationInstance() : null;
            if (instance != null) {
                if (instances == null) {
                    instances = new HashMap<String, Object>();
                }
                instances.put(r.id, instance);
            }
        }
        return instances;
    }

    @Implementation
    protected void removeAllActivities() {
        dispatchDestroy(true);
    }

    @Implementation
    protected void dispatchDestroy(boolean finishing) {
        // Destroying in start order, then clearing both collections and the resumed child, leaves
        // no ids behind for a later start.
        for (Child r : new ArrayList<Child>(order)) {
            destroy(r, finishing || this.finishing);
        }
        children.clear();
        order.clear();
        resumed = null;
    }

    private static Field field(String name) {
        try {
            // Only fields declared on Activity itself are found, not those of its superclasses.
            Field field = Activity.class.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Activity activity, Object value) {
        try {
            // The checked reflection failure is rethrown unchecked.
            field.set(activity, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
