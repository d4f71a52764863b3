#!/usr/bin/env bash
# Does for the build what Maven has no plugin for: fetches the AARs listed in build/aars.txt, puts their
# classes on the class path (target/classes, or target/test-classes for test ones), and has aapt make the R
# classes of the app and of every library, and the resource package that Robolectric reads.
# Run by Maven in generate-sources, with the local repository as its first argument.
set -euo pipefail
cd "$(dirname "$0")/.."
repo=${1:-$HOME/.m2/repository}
framework=/usr/share/android-framework-res/framework-res.apk
out=target/aars
mkdir -p "$out" target/classes target/test-classes target/generated-sources/r

coords=()
while read -r coord scope; do
  [[ -z $coord || $coord == \#* ]] && continue
  coords+=("$coord:${scope:-main}")
done < build/aars.txt

aar() { IFS=: read -r g a v _ <<<"$1"; echo "$repo/${g//.//}/$a/$v/$a-$v.aar"; }

missing=()
for c in "${coords[@]}"; do [[ -f $(aar "$c") ]] || missing+=("${c%:*}"); done
if ((${#missing[@]})); then
  printf '%s\n' "${missing[@]}" | xargs -P 4 -I{} mvn -q -B dependency:get -Dtransitive=false -Dartifact={}:aar
fi

res=(-S src/main/res)
packages=()
for c in "${coords[@]}"; do
  IFS=: read -r g a v scope <<<"$c"
  dir=$out/$a
  if [[ ! -f $dir/.done ]]; then
    rm -rf "$dir" && unzip -q -o "$(aar "$c")" -d "$dir"
    # This aapt predates two forms the newer AARs use.
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' -e '/android:lStar/d' {} + 2>/dev/null || true
    dest=target/classes; [[ $scope == test ]] && dest=target/test-classes
    # (exit 11: a jar that holds nothing but META-INF)
    [[ ! -f $dir/classes.jar ]] || unzip -qq -o "$dir/classes.jar" -d "$dest" -x 'META-INF/MANIFEST.MF' || (($? == 11))
    touch "$dir/.done"
  fi
  [[ $scope == test ]] && continue
  if [[ -d $dir/res ]] && [[ -n $(ls -A "$dir/res") ]]; then
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J target/generated-sources/r -F target/resources.ap_ \
  -M src/main/AndroidManifest.xml "${res[@]}" --extra-packages "$extra" -I "$framework"

config=target/test-classes/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/target/resources.ap_
android_custom_package=com.alvelix.client
EOF
