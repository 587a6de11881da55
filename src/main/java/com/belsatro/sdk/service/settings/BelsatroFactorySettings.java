/*
 * Holds one reference for each factory the SDK asks for when building ads, video players, content
 * fragments, contests, toolbars and typefaces. The host project sets them through the setters, and
 * SDK code reads them back through BelsatroSettings.factory(). Nothing is created or checked here:
 * each getter returns null until its setter has been called, and a later call simply replaces the
 * earlier reference.
 */
package com.belsatro.sdk.service.settings;

import com.belsatro.sdk.activity.content.factory.BelsatroAdFactory;
import com.belsatro.sdk.activity.content.factory.BelsatroContentFragmentFactory;
import com.belsatro.sdk.activity.content.factory.BelsatroContestFactory;
import com.belsatro.sdk.activity.content.factory.BelsatroToolbarFactory;
import com.belsatro.sdk.activity.content.factory.BelsatroVideoPlayerFactory;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;

/**
 * Container for the factories used by Belsatro SDK,
 * set by the implementing host project.
 */

public class BelsatroFactorySettings
{
    /**
     * All six fields start as null, so callers of the getters must cope with a factory the host
     * has not supplied.
     */
    private BelsatroAdFactory adFactory;
    private BelsatroVideoPlayerFactory belsatroVideoPlayerFactory;
    private BelsatroContentFragmentFactory contentFragmentFactory;
    private BelsatroContestFactory contestFactory;
    private BelsatroToolbarFactory toolbarFactory;
    private BelsatroStyle.BelsatroTypefaceFactory typefaceFactory;

    /**
     * Package-private so only BelsatroSettings creates the instance.
     */
    BelsatroFactorySettings() {}

    /**
     * Returns BelsatroAdFactory.
     */
    public BelsatroAdFactory getAdFactory()
    {
        return adFactory;
    }

    public BelsatroVideoPlayerFactory getBelsatroVideoPlayerFactory()
    {
        return belsatroVideoPlayerFactory;
    }

    /**
     * The getter name leaves out the Fragment part of the field name; it pairs with
     * setContentFactory.
     */
    public BelsatroContentFragmentFactory getContentFactory()
    {
        return contentFragmentFactory;
    }

    public BelsatroContestFactory getContestFactory()
    {
        return contestFactory;
    }

    public BelsatroToolbarFactory getToolbarFactory()
    {
        return toolbarFactory;
    }

    public BelsatroStyle.BelsatroTypefaceFactory getTypefaceFactory() {
        return typefaceFactory;
    }

    /**
     * Sets {@link BelsatroAdFactory}.
     *
     * @param adFactory to be used when drawing ad.
     */
    public void setAdFactory( final BelsatroAdFactory adFactory )
    {
        // Passing null clears the ad factory, so getAdFactory returns null again.
        this.adFactory = adFactory;
    }

    public void setBelsatroVideoPlayerFactory( final BelsatroVideoPlayerFactory belsatroVideoPlayerFactory )
    {
        this.belsatroVideoPlayerFactory = belsatroVideoPlayerFactory;
    }

    /**
     * Sets {@link BelsatroContentFragmentFactory}.
     *
     * @param contentFragmentFactory to be used when drawing content.
     */
    public void setContentFactory( final BelsatroContentFragmentFactory contentFragmentFactory )
    {
        this.contentFragmentFactory = contentFragmentFactory;
    }

    public void setContestFactory( final BelsatroContestFactory contestFactory )
    {
        this.contestFactory = contestFactory;
    }

    public void setToolbarFactory( final BelsatroToolbarFactory toolbarFactory )
    {
        this.toolbarFactory = toolbarFactory;
    }

    /**
     * This is the same plain replace as the other setters, with no null check.
     */
    public void setTypefaceFactory(BelsatroStyle.BelsatroTypefaceFactory typefaceFactory) {
        this.typefaceFactory = typefaceFactory;
    }
}
