/*
 * Keeps a process-wide map from feature id to a private copy of each registered feature, and hands
 * out a fresh copy on every successful lookup, so callers never share the stored objects.
 * Registering a feature replaces any earlier one with the same id. When an id is not registered,
 * lookups return the caller's own feature or a placeholder built from the id.
 */
package ca.obbezo.licenseSystem.featureRepository;

import ca.obbezo.licenseSystem.Feature;
import ca.obbezo.licenseSystem.IFeature;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class FeatureRepository {
   private static Map<String, IFeature> features = new HashMap<>();

   public static synchronized void add(IFeature feature) {
      // Storing a new Feature rather than the argument keeps later changes to the caller's object
      // out of the map.
      Feature copy = new Feature(feature.getFeatureId(), feature.getName(), feature.getDescription());
      features.put(copy.getFeatureId(), copy);
   }

   public static synchronized void add(Set<IFeature> featureSet) {
      for (IFeature feature : featureSet) {
         add(feature);
      }
   }

   private static Feature findCopy(String id) {
      if (features.containsKey(id)) {
         IFeature feature = features.get(id);
         return new Feature(feature.getFeatureId(), feature.getName(), feature.getDescription());
      }
      return null;
   }

   public static Feature lookupById(Feature feature) {
      Feature copy = findCopy(feature.getFeatureId());
      if (copy == null) {
         return feature;
      } else {
         return copy;
      }
   }

   public static synchronized Feature lookupById(String id) {
      Feature feature = findCopy(id);
      if (feature == null) {
         // An unknown id yields a feature whose id, name and description all equal that id, e.g.
         // "x" gives Feature("x", "x", "x").
         return new Feature(id, id, id);
      } else {
         return feature;
      }
   }

   private FeatureRepository() { }
}
