package vstc.eye4zx.push.configuration;

/** Which push service a configuration call is for (the app's push type number). */
public class ConfigurationPara {
    public int pushType;

    public ConfigurationPara(int pushType) {
        this.pushType = pushType;
    }
}
