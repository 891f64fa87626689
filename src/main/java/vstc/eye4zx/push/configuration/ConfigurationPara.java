package vstc.eye4zx.push.configuration;

/** Which push service a configuration call is for (the app's push type number), and when pushes are taken. */
public class ConfigurationPara {
    public int pushType;
    public int startHour, startMin, endHour, endMin;

    public ConfigurationPara(int pushType) {
        this.pushType = pushType;
    }

    /** The daily time span in which Xiaomi push shows messages. */
    public void miParaSet(int startHour, int startMin, int endHour, int endMin) {
        this.startHour = startHour;
        this.startMin = startMin;
        this.endHour = endHour;
        this.endMin = endMin;
    }
}
