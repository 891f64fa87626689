/*
 * Declares eight on/off switches for AI camera features, each toggled by one boolean flag.
 */
package vstc.eye4zx.itf;

public interface AiMainInterfaces {
   void HumanTracking(boolean tag);
 void personDetectionTracking(boolean tag);
void smokeDetection(boolean tag);
 void cryDetection(boolean tag);
 void offWordDetection(boolean tag);
 void humanFramed(boolean tag);
void humanDetectionAlarm(boolean tag);
void humanRecognition(boolean tag);
}
