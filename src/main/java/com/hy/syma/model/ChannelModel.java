/*
 * Pairs a channel number with a float interference value in a plain mutable holder; nothing here
 * orders, compares or validates the two fields.
 */
package com.hy.syma.model;

public class ChannelModel {
    private int channel;

    private float interfere;

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public float getInterfere() {
        return interfere;
    }

    public void setInterfere(float interfere) {
        this.interfere = interfere;
    }

    public ChannelModel(int channel, float interfere) {
        this.channel = channel;
        this.interfere = interfere;
    }

    @Override
    public String toString() {
        return "ChannelModel{" +
                "channel=" + channel +
                ", interfere=" + interfere +
                '}';
    }
}
