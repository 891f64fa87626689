package vstc.eye4zx.mk.ai.able;

import vstc.eye4zx.mk.ai.data.NotifyAiBean;

/** Told the outcome of an AI request (AiRequest.Builder.setListen). */
public interface AiDealNotify {
    void notify(NotifyAiBean bean);
}
