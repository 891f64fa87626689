package vstc.eye4zx.bean;

/** The switches of a camera's motion plan: its push enable code (0 off, 1 motion, 5 human...). */
public class SwitchBean {
    private String motion_push_plan_enable;

    public String getMotion_push_plan_enable() {
        return motion_push_plan_enable;
    }

    public void setMotion_push_plan_enable(String motion_push_plan_enable) {
        this.motion_push_plan_enable = motion_push_plan_enable;
    }
}
