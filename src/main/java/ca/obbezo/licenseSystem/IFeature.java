/*
 * Read-only accessors for a feature's id, name and description, implemented by Feature.
 */
package ca.obbezo.licenseSystem;

public interface IFeature
{
    String getFeatureId();

    String getName();

    String getDescription();
}
