#!/usr/bin/env bash
# Puts the classes of the AARs that Maven copied to target/aars on the class paths and links the app's
# res/ with theirs through Debian's aapt: R.java for the app and each library package, and the resource
# package that Robolectric reads (named in test_config.properties); makes the back-end replacement's TLS keystore.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=(-S src/main/res)
pkgs=()
for aar in "$t"/aars/*.aar; do
    dir="$t/aar/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$dir"
    case "$(basename "$aar")" in
        androidx.*) out="$t/test-classes" ;;
        *) out="$t/classes" ;;
    esac
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out"
    if [ -s "$dir/R.txt" ] && [ "${out}" = "$t/classes" ]; then
        [ -n "$(ls -A "$dir/res" 2>/dev/null)" ] && res+=(-S "$dir/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
    -F "$t/resources.ap_" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
[ -f "$t/backend.jks" ] || keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 \
    -dname CN=app.shop.example -ext SAN=dns:app.shop.example,dns:shop-backend.example,dns:localhost,ip:127.0.0.1 -storetype PKCS12 \
    -keystore "$t/backend.jks" -storepass changeit -keypass changeit 2>/dev/null
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=shop.lx.sjt.lxshop
PROPS
