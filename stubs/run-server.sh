#!/usr/bin/env bash
# Builds the plug-in and the stand-ins, lays out a PowerNukkitX server in $SERVER_DIR (default
# server/, git-ignored) with ElnoRen, EconomyAPI, RcRPG and the stand-in player in its plugins/,
# and starts it reading console commands from standard input.
# SKIP_BUILD=1 uses the jars already in target/ (the tests set it).
set -eu
root=$(cd "$(dirname "$0")/.." && pwd)
dir=${SERVER_DIR:-$root/server}
if [ "${SKIP_BUILD:-0}" != 1 ]; then
    (cd "$root" && mvn -B -q package -DskipTests)
fi
mkdir -p "$dir/plugins" "$dir/worlds"
cp "$root"/target/ElnoRen-*.jar "$root"/target/stubs/EconomyAPI.jar "$root"/target/stubs/RcRPG.jar \
   "$root"/target/stubs/StandInPlayer.jar "$dir/plugins/"
if [ ! -f "$dir/nukkit.yml" ]; then
    printf 'settings:\n download-spark: false\nnetwork:\n zlib-provider: 1\n' > "$dir/nukkit.yml"
fi
cd "$dir"
exec java --add-opens java.base/java.lang=ALL-UNNAMED \
    -cp "$root/target/stubs/server-stubs.jar:$(cat "$root/target/server.classpath")" \
    cn.nukkit.Nukkit --language eng
