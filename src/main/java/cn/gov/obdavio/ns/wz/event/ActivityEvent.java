package cn.gov.obdavio.ns.wz.event;

/**
 * Asks the screen of the target class (any screen when no target is set) to show or hide its
 * loading dialog.
 */
public class ActivityEvent {
    private Class<?> target;
    private boolean show;

    public ActivityEvent setTarget(Class<?> target) {
        this.target = target;
        return this;
    }

    public ActivityEvent markShow() {
        show = true;
        return this;
    }

    public ActivityEvent markHide() {
        show = false;
        return this;
    }

    public Class<?> getTarget() {
        return target;
    }

    public boolean isShow() {
        return show;
    }
}
