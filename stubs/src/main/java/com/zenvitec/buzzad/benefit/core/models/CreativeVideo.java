// Stand-in for the reward-ad SDK's video creative.
package com.zenvitec.buzzad.benefit.core.models;

public abstract class CreativeVideo extends Creative {
    public enum TemplateType {
        VERTICAL, LANDSCAPE
    }
}
