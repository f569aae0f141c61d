package io.privonor.sdk;

import java.util.Objects;

/** Where the user came from (user acquisition network, channel, sub-publisher) and the placement. */
public class PlaytimeParams {

    public static final PlaytimeParams EMPTY = new Builder().build();

    public final String uaNetwork;
    public final String uaChannel;
    public final String uaSubPublisherCleartext;
    public final String uaSubPublisherEncrypted;
    public final String placement;
    public final String promotionTag;

    private PlaytimeParams(Builder builder) {
        uaNetwork = builder.uaNetwork;
        uaChannel = builder.uaChannel;
        uaSubPublisherCleartext = builder.uaSubPublisherCleartext;
        uaSubPublisherEncrypted = builder.uaSubPublisherEncrypted;
        placement = builder.placement;
        promotionTag = builder.promotionTag;
    }

    public boolean isEmpty() {
        return uaNetwork == null && uaChannel == null && uaSubPublisherCleartext == null
                && uaSubPublisherEncrypted == null && placement == null && promotionTag == null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PlaytimeParams)) return false;
        PlaytimeParams p = (PlaytimeParams) o;
        return Objects.equals(uaNetwork, p.uaNetwork) && Objects.equals(uaChannel, p.uaChannel)
                && Objects.equals(uaSubPublisherCleartext, p.uaSubPublisherCleartext)
                && Objects.equals(uaSubPublisherEncrypted, p.uaSubPublisherEncrypted)
                && Objects.equals(placement, p.placement) && Objects.equals(promotionTag, p.promotionTag);
    }

    @Override
    public int hashCode() {
        return Objects.hash(uaNetwork, uaChannel, uaSubPublisherCleartext, uaSubPublisherEncrypted, placement, promotionTag);
    }

    public static class Builder {
        private String uaNetwork;
        private String uaChannel;
        private String uaSubPublisherCleartext;
        private String uaSubPublisherEncrypted;
        private String placement;
        private String promotionTag;

        public Builder setUaNetwork(String value) {
            uaNetwork = value;
            return this;
        }

        public Builder setUaChannel(String value) {
            uaChannel = value;
            return this;
        }

        public Builder setUaSubPublisherCleartext(String value) {
            uaSubPublisherCleartext = value;
            return this;
        }

        public Builder setUaSubPublisherEncrypted(String value) {
            uaSubPublisherEncrypted = value;
            return this;
        }

        public Builder setPlacement(String value) {
            placement = value;
            return this;
        }

        public Builder setPromotionTag(String value) {
            promotionTag = value;
            return this;
        }

        public PlaytimeParams build() {
            return new PlaytimeParams(this);
        }
    }
}
