/*
 * An immutable value holding a URI, schema, handler and migration list, with equality based on
 * those fields. The variant config from ProtoDefaults.DEFAULT and two fixed flags appear only in
 * hashCode and toString.
 */
package unnamed;

import android.net.Uri;

public final class ProtoDataStoreConfig {
    public final Uri uri;
    public final ProtoSchema schema;
    public final ProtoHandler handler;
    public final MigrationList migrations;

    public ProtoDataStoreConfig(Uri uri, ProtoSchema schema, ProtoHandler handler, MigrationList migrations) {
        this.uri = uri;
        this.schema = schema;
        this.handler = handler;
        this.migrations = migrations;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ProtoDataStoreConfig)) {
            return false;
        }
        ProtoDataStoreConfig config = (ProtoDataStoreConfig) other;
        // Compares the four fields pairwise. A null field on this object throws
        // NullPointerException.
        return this.uri.equals(config.uri) && this.schema.equals(config.schema) && this.handler.equals(config.handler) && this.migrations.equals(config.migrations);
    }

    @Override
    public final int hashCode() {
        // Each field's hash is XORed in and then multiplied by 1000003. The trailing 1231 and 1237
        // are the Boolean hash codes of true and false, matching the fixed flags printed by
        // toString.
        return ((((((((((((this.uri.hashCode() ^ 1000003) * 1000003) ^ this.schema.hashCode()) * 1000003) ^ this.handler.hashCode()) * 1000003) ^ this.migrations.hashCode()) * 1000003) ^ ProtoDefaults.DEFAULT.hashCode()) * 1000003) ^ 1231) * 1000003) ^ 1237;
    }

    @Override
    public final String toString() {
        String uriText = this.uri.toString();
        String schemaText = this.schema.toString();
        String handlerText = String.valueOf(this.handler);
        String migrationsText = String.valueOf(this.migrations);
        String variantText = ProtoDefaults.DEFAULT.toString();
        // This only sizes the builder from the part lengths plus the literal text; the returned
        // string does not depend on it.
        int capacity = uriText.length() + 34 + schemaText.length() + 10 + handlerText.length() + 13 + migrationsText.length() + 16 + variantText.length() + 32 + String.valueOf(true).length();
        return new StringBuilder(capacity + 22).append("ProtoDataStoreConfig{uri=").append(uriText).append(", schema=").append(schemaText).append(", handler=").append(handlerText).append(", migrations=").append(migrationsText).append(", variantConfig=").append(variantText).append(", useGeneratedExtensionRegistry=true, enableTracing=false}").toString();
    }
}
