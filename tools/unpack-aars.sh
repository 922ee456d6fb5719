#!/usr/bin/env bash
# Build step (run by exec-maven-plugin in generate-sources): puts the classes of the AARs that Maven copied
# to target/aar/{main,test} on the class path and generates R.java plus the resource apk with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
rm -rf $T/aar/unpacked $T/generated-sources/r
mkdir -p $T/aar/unpacked $T/classes $T/test-classes $T/generated-sources/r

res_args=() pkgs=()
unpack() { # unpack <aar> <classes dir>
  local aar=$1 out=$2 dir=$T/aar/unpacked/$(basename "$1" .aar)
  mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out" -x 'META-INF/*' 2>&1 | { grep -v '^caution: excluded' || true; }
  done
  [ "$out" = $T/classes ] || return 0
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt v1 fixes: <id name=".."/> items, format= on redefined android: attrs, forward @id references.
    find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"( )?/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]+") format="[^"]*"#\1#g' -e 's#<attr format="[^"]*" (name="android:)#<attr \1#g' {} +
    if [ -f "$dir/R.txt" ]; then
      declared=$(grep -rhoE '(type="id"|<item type="id") name="[^"]+"' "$dir/res"/values* | sed -E 's/.*name="([^"]+)"/\1/' | sort -u || true)
      { echo '<resources>'
        awk '$2=="id"{print $3}' "$dir/R.txt" | sort -u | comm -23 - <(echo "$declared") | sed -E 's#.*#  <item type="id" name="&"/>#'
        echo '</resources>'; } > "$dir/res/values/aapt1-ids.xml" 2>/dev/null || true
    fi
    res_args+=(-S "$dir/res")
    pkgs+=("$(grep -oE 'package="[^"]+"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
}
for aar in $T/aar/main/*.aar; do unpack "$aar" $T/classes; done
for aar in $T/aar/test/*.aar; do [ -f $T/aar/main/$(basename "$aar") ] || unpack "$aar" $T/test-classes; done

mkdir -p $T/aar/unpacked/empty-assets
assets=src/main/assets; [ -d $assets ] || assets=$T/aar/unpacked/empty-assets
# R only for the library packages whose R classes the library bytecode reads.
used=() referenced=$(grep -rhoaE --include='*.class' '[a-z0-9_/]+/R\$' $T/classes | sort -u || true)
for pkg in "${pkgs[@]}"; do grep -qx "${pkg//.//}/R\\$" <<<"$referenced" && used+=("$pkg"); done
extra=$(IFS=:; echo "${used[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  ${extra:+--extra-packages "$extra"} -I "$FRAMEWORK" -J $T/generated-sources/r -F $T/resources.ap_ -A $assets
