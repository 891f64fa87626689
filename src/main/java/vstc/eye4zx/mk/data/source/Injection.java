package vstc.eye4zx.mk.data.source;

/** Hands out the app's one TasksManager. */
public class Injection {
    private static final TasksManager tasksManager = new TasksManager();

    public static TasksManager provideTasksManager() {
        return tasksManager;
    }
}
