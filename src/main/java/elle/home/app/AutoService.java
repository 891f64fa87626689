package elle.home.app;

import elle.home.hal.sdk.SmartHomeService;

/** The app's own smart-home service, as the device screens of the smart-life home bind it. */
public class AutoService extends SmartHomeService {
}
