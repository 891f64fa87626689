// Stand-in for MobSDK's callback type (no registry serves that SDK).
package com.mob;

public abstract class OperationCallback<T> {
    public abstract void onComplete(T data);

    public abstract void onFailure(Throwable t);
}
